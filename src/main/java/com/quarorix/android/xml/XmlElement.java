/*
 * In-memory XML tree node that both builds and serializes XML. A node whose name is null or empty
 * is text-only and renders as escaped text with no tags. A named node renders as an opening tag
 * with its attributes, then its own text, its children in insertion order and a closing tag.
 * Children and attributes live in lazily created linked lists, locked on the list object while
 * iterated or changed. toString renders the tree to a string, while write sends the same layout to
 * a stream; copy, clone and copyFrom duplicate subtrees instead of sharing them.
 */
package com.quarorix.android.xml;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * An xml tag section data object.<br>
 * The XmlElement is a section which contains name, value, children and
 * attributes.<br>
 * <br>
 * Such as, <br>
 * <font color="#3F7F7F">&lt;name&gt;</font> <font color="#000000">value</font>
 * <font color="#3F7F7F">&lt;/name&gt;</font><br>
 * <br>
 * 
 */
public final class XmlElement extends XmlAttribute implements Cloneable {

    /**
     * Null until the first child is added. For getValue an empty list is not the same as null:
     * with no children left and no own text it returns an empty string instead of null.
     */
    List<XmlElement> children;
    List<XmlAttribute> attributes;

    int TEXT_ONLY = 0x01;
    int ELEMENT = 0x02;

    /**
     * Fixed by the constructor from the name and never changed afterwards; it decides whether tags
     * are written at all.
     */
    int mode = ELEMENT;

    public XmlElement(final String name) {
        this(name, null);
    }

    public XmlElement(final String name, final String value) {
        super(name, value);
        // TextUtils.isEmpty is true for null and for an empty string, so both give a text-only
        // node, while a name of a single space still makes an element.
        if (TextUtils.isEmpty(name)) {
            mode = TEXT_ONLY;
        }
        else {
            mode = ELEMENT;
        }
    }

    private XmlElement(final XmlElement xmlEl) {
        super(xmlEl.getName(), xmlEl.getValue());
        copyFrom(xmlEl);
    }

    /**
     * Adds a child with no text and returns that child so callers can go on filling it; an empty
     * name gives a text-only child.
     */
    public final XmlElement createNamedChild(final String name) {
        XmlElement e = createChild(name, null);
        return e;
    }

    /**
     * Once a child list exists, joins the text of the text-only children in order and then the
     * node's own text; named children add nothing. For example, text children a and b around an
     * element child, plus own text c, give abc.
     */
    @Override
    public final String getValue() {
        String value;
        if (children != null) {
            StringBuffer sb = new StringBuffer();
            for (XmlElement child : children) {
                if (child.isTextOnly() && child.getValue() != null) {
                    sb.append(child.getValue());
                }
            }
            if (this.value != null) {
                sb.append(this.value);
            }
            value = sb.toString();
        } else {
            value = super.getValue();
        }
        return value;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        if (!isTextOnly()) {
            builder.append(XmlConstants.OPEN_TAG);
            builder.append(this.name);
            if (attributes != null) {
                synchronized (attributes) {
                    for (XmlAttribute attr : attributes) {
                        builder.append(attr.toString());
                    }
                }
            }
            builder.append(XmlConstants.END_TAG);
            // Empty text adds nothing, so an element with no text and no children renders as
            // <x></x> and never as a self-closing tag.
            if (!TextUtils.isEmpty(value)) {
                builder.append(escapeXml(value));
            }
            if (children != null) {
                synchronized (children) {
                    for (XmlElement child : children) {
                        builder.append(child.toString());
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(value)) {
                builder.append(escapeXml(value));
            }
        }
        if (!isTextOnly()) {
            builder.append(XmlConstants.CLOSE_TAG_START).append(name).append(XmlConstants.CLOSE_TAG);
        }
        return builder.toString();
    }

    /**
     * Always appends, so adding the same name twice this way keeps both entries and renders both.
     * An attribute whose name or value is null is stored but renders as nothing.
     */
    public final void addAttribute(final String name, final String value) {
        XmlAttribute attr = new XmlAttribute(name, value);
        if (attributes == null) {
            attributes = new LinkedList<XmlAttribute>();
        }
        synchronized (this.attributes) {
            attributes.add(attr);
        }
    }

    public final XmlElement createChild(final String name, final String value) {
        XmlElement child = new XmlElement(name, value);
        return addChild(child);
    }

    /**
     * A null argument is ignored and returned as is. The element is stored by reference, so later
     * changes to it show up in this node's output.
     */
    public final XmlElement addChild(final XmlElement xmlEl) {
        if (xmlEl != null) {
            if (children == null) {
                this.children = new LinkedList<XmlElement>();
            }
            synchronized (this.children) {
                children.add(xmlEl);
            }
        }
        return xmlEl;
    }

    /**
     * Unlike addAttribute, this stores the given object itself, so later setValue calls on it
     * change this element's output.
     */
    private void putAttribute(final XmlAttribute ea) {
        if (attributes == null) {
            attributes = new LinkedList<XmlAttribute>();
        }
        synchronized (this.attributes) {
            attributes.add(ea);
        }
    }

    /**
     * Copies SAX attributes in order under their local names. With a non-empty map from URI to
     * prefix, an attribute whose URI has a prefix is named prefix:local, e.g. a URI mapped to app
     * with local name id gives app:id. Attributes with no URI or an unmapped one keep the bare
     * local name.
     */
    private void copyAttributes(final Attributes xmlAttributes,
            final Map<String, String> namespaces) {
        if (xmlAttributes != null) {
            String name = null;
            if (namespaces != null && namespaces.size() > 0) {
                for (int i = 0; i < xmlAttributes.getLength(); i++) {
                    String prefix = null;
                    String uri = xmlAttributes.getURI(i);
                    if (uri != null && uri.length() > 0) {
                        prefix = namespaces.get(uri);
                    }
                    name = xmlAttributes.getLocalName(i);
                    name = (prefix != null) ? (prefix + ":" + name) : name;
                    String value = xmlAttributes.getValue(i);
                    addAttribute(name, value);
                }
            } else {
                for (int i = 0; i < xmlAttributes.getLength(); i++) {
                    name = xmlAttributes.getLocalName(i);
                    String value = xmlAttributes.getValue(i);
                    addAttribute(name, value);
                }
            }
        }
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * True when both are null, or when both exist and their raw value fields are equal or both
     * null; getValue, names and children are not compared.
     */
    private static boolean haveSameValue(XmlElement xe1, XmlElement xe2) {
        boolean same = false;
        if (xe1 == null) {
            same = xe2 == null;
        } else {
            if (xe2 != null) {
                if (xe1.value != null) {
                    same = xe1.value.equals(xe2.value);
                } else {
                    if (xe2.value == null) {
                        same = true;
                    }
                }
            }
        }
        return same;
    }

    /**
     * Makes this node a deep copy of the source's value, attributes and children while keeping its
     * own name and mode. A source without a list sets the matching list here to null.
     */
    private void copyFrom(final XmlElement from) {
        // The self check matters: the lists are cleared before copying, which would otherwise
        // empty the very lists being read.
        if (from != null && this != from) {

            // getValue is used here, so for a source with children the stored text is the joined
            // text of its text-only children followed by its own text.
            setValue(from.getValue());

            if (from.attributes != null) {
                if (attributes == null) {
                    attributes = new LinkedList<XmlAttribute>();
                }
                synchronized (this.attributes) {
                    attributes.clear();
                    Iterator<XmlAttribute> attributeIterator = from.attributes.iterator();
                    while (attributeIterator.hasNext()) {
                        XmlAttribute attr = attributeIterator.next();
                        // addAttribute locks the same list again, which works because Java
                        // monitors are reentrant.
                        addAttribute(attr.getName(), attr.getValue());
                    }
                }
            } else {
                attributes = null;
            }

            if (from.children != null) {
                if (children == null) {
                    children = new LinkedList<XmlElement>();
                }
                synchronized (children) {
                    children.clear();
                    Iterator<XmlElement> childIterator = from.children.iterator();
                    while (childIterator.hasNext()) {
                        XmlElement child = childIterator.next();

                        // Each child is rebuilt by createChild and then filled by a recursive
                        // copyFrom, so the whole subtree is copied rather than shared; an empty
                        // name keeps the child text-only.
                        XmlElement childTemp = createChild(child.getName(), child.getValue());
                        if (childTemp != null) {
                            childTemp.copyFrom(child);
                        }
                    }
                }
            } else {
                children = null;
            }
        }
    }

    /**
     * Writes this node and its whole subtree. An IOException is printed and turned into false, and
     * the stream may then hold a partly written element.
     */
    public final boolean write(final OutputStream os) {
        boolean success = true;
        try {
            writeBody(os);
            writeEndTag(os);
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Clears text, attributes and children but keeps name and mode, so the node can be refilled as
     * the same kind of node.
     */
    private void reset() {
        setValue((String)null);
        if (attributes != null) {
            attributes.clear();
            attributes = null;
        }
        if (children != null) {
            children.clear();
            children = null;
        }
    }

    /**
     * Stream counterpart of toString, with the same order of tag, attributes, own text and
     * children, and each child closed by its writeEndTag. Text is encoded by getBytes in the
     * platform default charset.
     */
    private void writeBody(final OutputStream os) throws IOException {
        if (!isTextOnly()) {
            XmlConstants.writeString(os, XmlConstants.OPEN_TAG);
            os.write(this.name.getBytes());
            if (attributes != null) {
                synchronized (attributes) {
                    Iterator<XmlAttribute> attrits = attributes.iterator();
                    while (attrits.hasNext()) {
                        XmlAttribute attr = attrits.next();
                        attr.writeTo(os);
                    }
                }
            }
            XmlConstants.writeString(os, XmlConstants.END_TAG);
            if (!TextUtils.isEmpty(value)) {
                os.write(escapeXml(value).getBytes());
            }
            if (children != null) {
                synchronized (children) {
                    Iterator<XmlElement> childit = this.children.iterator();
                    while (childit.hasNext()) {
                        XmlElement child = childit.next();
                        child.writeBody(os);
                        child.writeEndTag(os);
                    }
                }
            }
        } else {
            os.write(escapeXml(value).getBytes());
        }
    }

    private void writeEndTag(final OutputStream os) throws IOException {
        if (!isTextOnly()) {
            XmlConstants.writeString(os, XmlConstants.CLOSE_TAG_START);
            os.write(this.name.getBytes());
            XmlConstants.writeString(os, XmlConstants.CLOSE_TAG);
        }
    }

    private boolean isTextOnly() {
        return this.mode == TEXT_ONLY;
    }

    private boolean valueEquals(final XmlElement xe) {
        boolean result = false;
        if (xe != null) {
            if (value != null) {
                result = value.equals(xe.value);
            } else {
                if (xe.value == null) {
                    result = true;
                }
            }
        }
        return result;
    }

    private boolean hasNoAttributes() {
        return !(attributes != null && attributes.size() > 0);
    }

    /**
     * Counts every child, text-only ones included, but a text-only node always gives false.
     */
    private boolean hasChildElements() {
        return (children != null && children.size() > 0) && mode == ELEMENT;
    }

    /**
     * Returns the first attribute with that name in insertion order, so among duplicates the
     * earliest wins.
     */
    private XmlAttribute findAttribute(final String name) {
        if (attributes != null && name != null) {
            synchronized (attributes) {
                Iterator<XmlAttribute> attrits = attributes.iterator();
                while (attrits.hasNext()) {
                    XmlAttribute attr = attrits.next();
                    if (attr.getName().equals(name)) {
                        return attr;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Updates the first attribute with that name in place or appends a new one; later duplicates
     * keep their old values.
     */
    private void setAttribute(final String name, final String value) {
        XmlAttribute attribute = findAttribute(name);
        if (attribute != null) {
            attribute.setValue(value);
        } else {
            addAttribute(name, value);
        }
    }

    /**
     * Null when there are no attributes, the name is null or nothing matches; getAttributeValue
     * below behaves the same way.
     */
    private String getAttributeText(final String name) {
        String attribute = null;
        if (attributes != null && name != null) {
            XmlAttribute attr = findAttribute(name);
            if (attr != null) {
                attribute = attr.getValue();
            }
        }
        return attribute;
    }

    /**
     * Falls back to defValue when the attribute is missing or its text does not parse, e.g. "12"
     * gives 12 while "12.5" or a null value gives defValue; the long version below works the same
     * way.
     */
    private int getIntAttribute(final String name, final int defValue) {
        int value = defValue;
        if (attributes != null && name != null) {
            XmlAttribute attr = findAttribute(name);
            if (attr != null) {
                try {
                    value = Integer.parseInt(attr.getValue());
                } catch (Exception e) {}
            }
        }
        return value;
    }

    private long getLongAttribute(final String name, final long defValue) {
        long value = defValue;
        if (attributes != null && name != null) {
            XmlAttribute attr = findAttribute(name);
            if (attr != null) {
                try {
                    value = Long.parseLong(attr.getValue());
                } catch (Exception e) {}
            }
        }
        return value;
    }

    /**
     * Unlike the int and long versions, Float.parseFloat accepts surrounding whitespace, so " 1.5
     * " gives 1.5; the double version below does the same.
     */
    private float getFloatAttribute(final String name, final float defValue) {
        float value = defValue;
        if (attributes != null && name != null) {
            XmlAttribute attr = findAttribute(name);
            if (attr != null) {
                try {
                    value = Float.parseFloat(attr.getValue());
                } catch (Exception e) {}
            }
        }
        return value;
    }

    private double getDoubleAttribute(final String name, final double defValue) {
        double value = defValue;
        if (attributes != null && name != null) {
            XmlAttribute attr = findAttribute(name);
            if (attr != null) {
                try {
                    value = Double.parseDouble(attr.getValue());
                } catch (Exception e) {}
            }
        }
        return value;
    }

    private String getAttributeValue(final String name) {
        String value = null;
        if (attributes != null && name != null) {
            XmlAttribute attr = findAttribute(name);
            if (attr != null) {
                value = attr.getValue();
            }
        }
        return value;
    }

    /**
     * A null name selects children whose name is null or empty, which are the text-only ones; any
     * other name selects exact matches. Gives null instead of an empty list when nothing matches,
     * so callers must check for null.
     */
    private List<XmlElement> findChildren(final String name) {
        List<XmlElement> childlist = null;
        if (children != null) {
            childlist = new LinkedList<XmlElement>();
            synchronized (children) {
                Iterator<XmlElement> childit;
                XmlElement xe;
                if (name == null) {
                    childit = children.iterator();
                    while (childit.hasNext()) {
                        xe = childit.next();
                        if (xe.getName() == null || xe.getName().length() == 0) {
                            childlist.add(xe);
                        }
                    }
                } else {
                    childit = children.iterator();
                    while (childit.hasNext()) {
                        xe = childit.next();
                        if (name.equals(xe.getName())) {
                            childlist.add(xe);
                        }
                    }
                }
            }
            if (childlist.size() <= 0) {
                childlist = null;
            }
        }
        return childlist;
    }

    /**
     * Leaves the list null, the same state as a node that never had attributes.
     */
    private void clearAttributes() {
        if (attributes != null) {
            attributes.clear();
            attributes = null;
        }
    }

    private void clearChildren() {
        if (children != null) {
            synchronized (children) {
                children.clear();
            }
            children = null;
        }
    }

    /**
     * List.remove matches with XmlAttribute.equals, which compares name and text rather than
     * identity. It therefore removes the first child with the same name and text, which need not
     * be the given instance.
     */
    private void removeChild(final XmlElement child) {
        if (children != null && child != null) {
            synchronized (children) {
                children.remove(child);
            }
        }
    }

    private void addTextChild(final String value) {
        if (!TextUtils.isEmpty(value)) {
            createChild(null, value);
        }
    }

    /**
     * Returns the first child with exactly this name; a null name finds nothing, unlike
     * findChildren, where null selects unnamed children.
     */
    private XmlElement findChild(final String name) {
        if (children != null && name != null) {
            synchronized (children) {
                Iterator<XmlElement> childit = children.iterator();
                while (childit.hasNext()) {
                    XmlElement child = childit.next();
                    if (name.equals(child.getName())) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /** Deep copy this object. */
    private XmlElement copy() {
        // The new stored value is the own value field, so the text of the text-only children
        // comes only from the copied children. The lists are read without locking, unlike
        // copyFrom.
        XmlElement xe = new XmlElement(getName(), this.value);
        if (children != null) {
            Iterator<XmlElement> childit = children.iterator();
            while (childit.hasNext()) {
                XmlElement child = childit.next();
                xe.addChild(child.copy());
            }
        }
        if (attributes != null) {
            Iterator<XmlAttribute> attrits = attributes.iterator();
            while (attrits.hasNext()) {
                XmlAttribute attr = attrits.next();
                xe.addAttribute(attr.getName(), attr.getValue());
            }
        }
        return xe;
    }

    @SuppressWarnings("unused")
	private static void noop() {
    }

    /**
     * Both getters return the list itself, not a copy, and give null when nothing was ever added
     * or after clearing.
     */
    private List<XmlAttribute> getAttributes() {
        return attributes;
    }

    private List<XmlElement> getChildren() {
        return children;
    }
}
