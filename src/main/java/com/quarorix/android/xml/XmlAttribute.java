package com.quarorix.android.xml;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An xml tag attribute data object.<br>
 * The Xml attribute is a part of XmlElement which indicates an attributes in a
 * section.<br>
 * <br>
 * Such as, <br>
 * 
 * <pre>
 * &lt;xml packageName=&quot;com.example&quot; className=&quot;MainActivity&quot;&gt;
 * ... ...
 * &lt;/xml&gt;
 * </pre>
 */
public class XmlAttribute {

    /**
     * These are protected so XmlElement can read the stored value directly, bypassing its own
     * getValue override.
     */
    protected String name;
    protected String value;

    public XmlAttribute(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    /** Parses the value as a double, or returns the default. */
    private double getDoubleValue(final double defValue) {
        double result = defValue;
        // getValue() is used so that XmlElement's override applies. A null or unparsable text such
        // as "abc" yields defValue, because every parse exception is swallowed.
        String text = getValue();
        if (text != null) {
            try {
                result = Double.parseDouble(text);
            } catch (Exception e) {}
        }
        return result;
    }

    /** Parses the value as a float, or returns the default. */
    private float getFloatValue(final float defValue) {
        float result = defValue;
        String text = getValue();
        if (text != null) {
            try {
                result = Float.parseFloat(text);
            } catch (Exception e) {}
        }
        return result;
    }

    /** Parses the value as an int, or returns the default. */
    private int getIntValue(final int defValue) {
        int result = defValue;
        String text = getValue();
        if (text != null) {
            try {
                result = Integer.parseInt(text);
            } catch (Exception e) {}
        }
        return result;
    }

    /** Parses the value as a long, or returns the default. */
    private long getLongValue(final long defValue) {
        long result = defValue;
        String text = getValue();
        if (text != null) {
            try {
                result = Long.parseLong(text);
            } catch (Exception e) {}
        }
        return result;
    }

    public final String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The name is compared by field but the value through getValue(). For an XmlElement, the
     * joined text of its text-only children therefore takes part in the comparison.
     */
    @Override
    public boolean equals(final Object object) {
        boolean equal = false;
        if (object instanceof XmlAttribute) {
            XmlAttribute cep = (XmlAttribute)object;
            boolean nameequal
                    = ((this.name == null) ? (cep.name == null) : this.name.equals(cep.name));
            boolean valueequal
                    = ((this.value == null) ? (cep.getValue() == null)
                                             : this.value.equals(cep.getValue()));
            equal = nameequal && valueequal;
        }
        return equal;
    }

    /**
     * Starts with the indent so it can follow an element name inside a tag. For example, name id
     * and value a<b give  id="a&lt;b".
     */
    @Override
    public String toString() {
        if (this.value == null || this.name == null) {
            return "";
        }
        return XmlConstants.INDENT + this.name + XmlConstants.ATTR_OPEN_QUOTE
                + escapeXml(this.value) + XmlConstants.QUOTE;
    }

    /**
     * Replaces the five XML special characters with entities and copies every other char as is,
     * e.g. Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;. The string must not be null.
     */
    protected static String escapeXml(final String string) {
        StringBuilder builder = new StringBuilder();
        for (int parseIndex = 0; parseIndex < string.length(); parseIndex++) {
            switch (string.charAt(parseIndex)) {
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                case '&':
                    builder.append("&amp;");
                    break;
                case '"':
                    builder.append("&quot;");
                    break;
                case '\'':
                    builder.append("&apos;");
                    break;
                default:
                    builder.append(string.charAt(parseIndex));
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Writes nothing when the name or the value is null, so such an attribute is left out of the
     * output. Bytes use the platform default charset.
     */
    final void writeTo(final OutputStream os) throws IOException {
        if (this.value != null && this.name != null) {
            XmlConstants.writeString(os, XmlConstants.INDENT);
            os.write(this.name.getBytes());
            XmlConstants.writeString(os, XmlConstants.ATTR_OPEN_QUOTE);
            os.write(escapeXml(this.value).getBytes());
            XmlConstants.writeString(os, XmlConstants.QUOTE);
        }
    }

    private void setName(final String name) {
        this.name = name;
    }

    public final void setValue(final String value) {
        this.value = value;
    }

}
