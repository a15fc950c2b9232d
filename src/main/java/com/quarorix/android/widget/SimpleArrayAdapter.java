package com.quarorix.android.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * ArrayAdapter-style adapter that writes each item's text into one TextView per row. Filtering
 * goes through RecipientFilter.
 */
public final class SimpleArrayAdapter<T> extends BaseAdapter implements Filterable {
    private Context context;
    
    /**
     * Contains the list of objects that represent the data of this ArrayAdapter.
     * The content of this list is referred to as "the array" in the documentation.
     */
    List<T> objects;

    /**
     * Lock used to modify the content of {@link #originalValues}.
     */
    final Object lock = new Object();

    /**
     * The resource indicating what views to inflate to display the content of this
     * array adapter.
     */
    private int resource;


    /**
     * The resource indicating what views to inflate to display the content of this
     * array adapter in a drop down widget.
     */
    private int dropDownResource;
    
    /**
     * If the inflated resource is not a TextView, {@link #fieldId} is used to find
     * a TextView inside the inflated views hierarchy. This field must contain the
     * identifier that matches the one defined in the resource file.
     */
    private int fieldId = 0;

    /**
     * Indicates whether or not {@link #notifyDataSetChanged()} must be called whenever
     * {@link #add(Object)}, {@link #insert(Object, int)}, or {@link #remove(Object)} is
     * invoked.
     */
    private boolean notifyOnChange = true;

    private LayoutInflater inflater;

    /**
     * When set, add, insert, remove and clear modify this list instead of {@link #objects}.
     */
    ArrayList<T> originalValues;

    private RecipientFilter filter;

    /**
     * Constructor
     *
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a TextView to use when
     *                 instantiating views.
     */
    private SimpleArrayAdapter(Context context, int resource) {
        init(context, resource, 0, new ArrayList<T>());
    }

    /**
     * Constructor
     *
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a layout to use when
     *                 instantiating views.
     * @param textViewResourceId The id of the TextView within the layout resource to be populated
     */
    private SimpleArrayAdapter(Context context, int resource, int textViewResourceId) {
        init(context, resource, textViewResourceId, new ArrayList<T>());
    }

    /**
     * Constructor
     *
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a TextView to use when
     *                 instantiating views.
     * @param objects The objects to represent in the ListView.
     */
    public SimpleArrayAdapter(Context context, int resource, T[] objects) {
        // This is the only public constructor. Arrays.asList gives a fixed-size list backed by the
        // array, so add, insert, remove and clear on objects throw UnsupportedOperationException
        // while originalValues is null.
        init(context, resource, 0, Arrays.asList(objects));
    }

    /**
     * Constructor
     *
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a layout to use when
     *                 instantiating views.
     * @param textViewResourceId The id of the TextView within the layout resource to be populated
     * @param objects The objects to represent in the ListView.
     */
    private SimpleArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        init(context, resource, textViewResourceId, Arrays.asList(objects));
    }

    /**
     * Constructor
     *
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a TextView to use when 
     *                 instantiating views.
     * @param objects The objects to represent in the ListView.
     */
    private SimpleArrayAdapter(Context context, int resource, List<T> objects) {
        init(context, resource, 0, objects);
    }

    /**
     * Constructor
     *
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a layout to use when 
     *                 instantiating views.
     * @param textViewResourceId The id of the TextView within the layout resource to be populated
     * @param objects The objects to represent in the ListView.
     */
    private SimpleArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        init(context, resource, textViewResourceId, objects);
    }
    
    /**
     * Adds the specified object at the end of the array.
     *
     * @param object The object to add at the end of the array.
     */
    private void add(T object) {
        // While originalValues is set, changes go there under lock and objects is left untouched.
        // getCount therefore does not reflect them.
        if (originalValues != null) {
            synchronized (lock) {
                originalValues.add(object);
                if (notifyOnChange) notifyDataSetChanged();
            }
        } else {
            objects.add(object);
            if (notifyOnChange) notifyDataSetChanged();
        }
    }

    /**
     * Inserts the specified object at the specified index in the array.
     *
     * @param object The object to insert into the array.
     * @param index The index at which the object must be inserted.
     */
    private void insert(T object, int index) {
        if (originalValues != null) {
            synchronized (lock) {
                originalValues.add(index, object);
                if (notifyOnChange) notifyDataSetChanged();
            }
        } else {
            objects.add(index, object);
            if (notifyOnChange) notifyDataSetChanged();
        }
    }

    /**
     * Removes the specified object from the array.
     *
     * @param object The object to remove.
     */
    private void remove(T object) {
        // Unlike add and insert, this notifies outside the lock, in both branches.
        if (originalValues != null) {
            synchronized (lock) {
                originalValues.remove(object);
            }
        } else {
            objects.remove(object);
        }
        if (notifyOnChange) notifyDataSetChanged();
    }

    /**
     * Remove all elements from the list.
     */
    private void clear() {
        if (originalValues != null) {
            synchronized (lock) {
                originalValues.clear();
            }
        } else {
            objects.clear();
        }
        if (notifyOnChange) notifyDataSetChanged();
    }

    /**
     * Sorts the content of this adapter using the specified comparator.
     *
     * @param comparator The comparator used to sort the objects contained
     *        in this adapter.
     */
    private void sort(Comparator<? super T> comparator) {
        // Sorts objects, the displayed list, not originalValues.
        Collections.sort(objects, comparator);
        if (notifyOnChange) notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void notifyDataSetChanged() {
        // Resets the flag, so setNotifyOnChange(false) lasts only until the next notify.
        super.notifyDataSetChanged();
        notifyOnChange = true;
    }

    /**
     * Control whether methods that change the list ({@link #add}, {@link #insert}, {@link #remove},
     * {@link #clear}) automatically call {@link #notifyDataSetChanged}.  If set to false, caller
     * must manually call notifyDataSetChanged() to have the changes reflected in the attached
     * view.
     *
     * The default is true, and calling notifyDataSetChanged() resets the flag to true.
     *
     * @param notifyOnChange if true, modifications to the list will automatically call {@link
     *                       #notifyDataSetChanged}
     */
    private void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    private void init(Context context, int resource, int textViewResourceId, List<T> objects) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Drop-down views use the same layout unless setDropDownResource changes it.
        dropDownResource = resource;
        this.resource = resource;
        this.objects = objects;
        fieldId = textViewResourceId;
    }

    private Context getContext() {
        return context;
    }

    @Override
    public final int getCount() {
        return objects.size();
    }

    @Override
    public final T getItem(int position) {
        return objects.get(position);
    }

    private int getPosition(T item) {
        return objects.indexOf(item);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, resource);
    }

    private View createViewFromResource(int position, View convertView, ViewGroup parent,
            int resource) {
        View view;
        TextView text;

        if (convertView == null) {
            // Passing the parent with attachToRoot false applies its layout params without adding
            // the view.
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        try {
            // A fieldId of 0 means the root view itself must be the TextView. A failed cast is
            // rethrown as IllegalStateException.
            if (fieldId == 0) {
                // If no custom field is assigned, assume the whole resource is a TextView
                text = (TextView) view;
            } else {
                // Otherwise, find the TextView field within the layout
                text = (TextView) view.findViewById(fieldId);
            }
        } catch (ClassCastException e) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }

        T item = getItem(position);
        // CharSequence items are set as they are, so spans survive; anything else goes through
        // toString.
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item.toString());
        }
        return view;
    }

    /**
     * <p>Sets the layout resource to create the drop down views.</p>
     *
     * @param resource the layout resource defining the drop down views
     * @see #getDropDownView(int, android.view.View, android.view.ViewGroup)
     */
    private void setDropDownResource(int resource) {
        this.dropDownResource = resource;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, dropDownResource);
    }

    /**
     * Creates a new ArrayAdapter from external resources. The content of the array is
     * obtained through {@link android.content.res.Resources#getTextArray(int)}.
     *
     * @param context The application's environment.
     * @param textArrayResId The identifier of the array to use as the data source. 
     * @param textViewResId The identifier of the layout used to create views.
     *
     * @return An ArrayAdapter<CharSequence>.
     */
    private static SimpleArrayAdapter<CharSequence> createFromResource(Context context,
            int textArrayResId, int textViewResId) {
        CharSequence[] strings = context.getResources().getTextArray(textArrayResId);
        return new SimpleArrayAdapter<CharSequence>(context, textViewResId, strings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Filter getFilter() {
        // Created lazily once and then reused for every call.
        if (filter == null) {
            filter = new RecipientFilter(this, (byte)0);
        }
        return filter;
    }
}
