/*
 * Pairs int arrays of attribute ids with int constants that give each id's position in its array.
 * An array name gives its first id and, when the array holds more than one, its last; an index
 * name adds the id it locates. For example, ATTRS_7F010007_7F01000B holds 0x7F010007 through
 * 0x7F01000B (2130771975 to 2130771979), so 0x7F01000A sits at index 3. Each array lists its ids
 * in ascending order.
 */
package com.quarorix.android;

// Attribute arrays named after the attribute ids they hold, and the index of each attribute within its array.
public final class StyleableResourceIds {
    public static final int ATTRS_7F01000C_INDEX_OF_7F01000C = 0;
    public static final int ATTRS_0101004C_01010070_INDEX_OF_0101004C = 0;
    public static final int ATTRS_0101004C_01010070_INDEX_OF_01010070 = 1;
    public static final int ATTRS_0101004C_INDEX_OF_0101004C = 0;
    public static final int ATTRS_7F010006_INDEX_OF_7F010006 = 0;
    public static final int ATTRS_7F010000_7F010002_INDEX_OF_7F010000 = 0;
    public static final int ATTRS_7F010000_7F010002_INDEX_OF_7F010001 = 1;
    public static final int ATTRS_7F010000_7F010002_INDEX_OF_7F010002 = 2;
    public static final int ATTRS_7F010007_7F01000B_INDEX_OF_7F010007 = 0;
    /**
     * Index 4 is the last slot of the five-element array and is declared before indices 1 to 3;
     * index constants need not appear in order.
     */
    public static final int ATTRS_7F010007_7F01000B_INDEX_OF_7F01000B = 4;
    public static final int ATTRS_7F010007_7F01000B_INDEX_OF_7F010008 = 1;
    public static final int ATTRS_7F010007_7F01000B_INDEX_OF_7F010009 = 2;
    public static final int ATTRS_7F010007_7F01000B_INDEX_OF_7F01000A = 3;
    /**
     * The id 0x7F010006 sits at index 3 here but at index 0 in the one-element ATTRS_7F010006, so
     * an index constant is only valid against the array named in its prefix.
     */
    public static final int ATTRS_7F010003_7F010006_INDEX_OF_7F010006 = 3;
    public static final int ATTRS_7F010003_7F010006_INDEX_OF_7F010003 = 0;
    public static final int ATTRS_7F010003_7F010006_INDEX_OF_7F010005 = 2;
    public static final int ATTRS_7F010003_7F010006_INDEX_OF_7F010004 = 1;
    /**
     * 0x0101004C is 16842828 and 0x01010070 is 16842864, matching index 0 and index 1 above.
     */
    public static final int[] ATTRS_0101004C_01010070 = {16842828, 16842864};
    public static final int ATTRS_01010094_INDEX_OF_01010094 = 0;
    public static final int ATTRS_7F01000D_INDEX_OF_7F01000D = 0;
    public static final int[] ATTRS_0101004C = {16842828};
    public static final int[] ATTRS_7F010006 = {2130771974};
    public static final int[] ATTRS_7F010000_7F010002 = {2130771968, 2130771969, 2130771970};
    public static final int[] ATTRS_7F010007_7F01000B = {2130771975, 2130771976, 2130771977, 2130771978, 2130771979};
    public static final int[] ATTRS_7F010003_7F010006 = {2130771971, 2130771972, 2130771973, 2130771974};
    public static final int[] ATTRS_01010094 = {16842900};
    public static final int[] ATTRS_7F01000D = {2130771981};
    public static final int[] ATTRS_7F01000C = {2130771980};
}
