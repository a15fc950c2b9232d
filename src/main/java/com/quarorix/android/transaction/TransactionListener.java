package com.quarorix.android.transaction;

/**
 * In dispatchStatus, what carries the transaction type. In dispatchEvent, the event code and type
 * come separately.
 */
public interface TransactionListener {
	/**
	 * Receive an event during transaction
	 * @param what The event being reported
	 * @param type The type of the transaction
	 * @param serial The serial number of the transaction
	 * @param args The arguments to the event
	 */
	public void dispatchEvent(int what, int type, int serial, Object args);
	/**
	 * Receive a transaction's result
	 * @param what The type of the transaction
	 * @param serial The serial number of the transaction
	 * @param args The result
	 */
	public void dispatchStatus(int what, int serial, Object args);
}
