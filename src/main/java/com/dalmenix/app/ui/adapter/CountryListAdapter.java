/*
 * Shows countries as a filterable list with two row kinds, letter headers and country rows, told
 * apart by a null country code. The filter copies the first list it sees into a full backing list,
 * then rebuilds the shown list from it on each query, inserting a header wherever the first
 * character of consecutive names changes. The row whose code matches the country given to
 * setSelectedCountry is drawn activated.
 */
package com.dalmenix.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends BaseAdapter implements Filterable {

    private static final int GROUP_MARKER_TYPE = 0;
    private static final int COUNTRY_ITEM_TYPE = 1;
    private static final int VIEW_TYPE_COUNT = 2;
    private final LayoutInflater mInflater;

    /**
     * List currently shown; the filter replaces it with its results, so it may contain header
     * items.
     */
    private List<Country> mCountryList;
    private Country mCurrentCountry;

    private CountriesFilter mFilter;
    /**
     * Copy of the unfiltered list, taken on the first filtering and used as the source for every
     * later query.
     */
    private ArrayList<Country> mFullCountryList;

    public CountryListAdapter(Context context, List<Country> countries) {
        mInflater = LayoutInflater.from(context);
        mCountryList = countries;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Header items are the ones the filter creates with a null code; every other item is drawn
        // as a country row.
        return getItem(position).getCode() == null ? GROUP_MARKER_TYPE : COUNTRY_ITEM_TYPE;
    }

    @Override
    public int getCount() {
        return mCountryList.size();
    }

    @Override
    public Country getItem(int i) {
        return mCountryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view always matches this position's row kind, because getViewTypeCount keeps
        // separate recycling pools per type.
        if (convertView == null) {

            int itemViewType = getItemViewType(position);
            if (itemViewType == COUNTRY_ITEM_TYPE) {
                convertView = mInflater.inflate(R.layout.country_list_item, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.country_list_group_item, parent, false);
                // Header rows are disabled and lose their click listener so they cannot be picked
                // as a country.
                convertView.setEnabled(false);
                convertView.setOnClickListener(null);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Country c = getItem(position);

        holder.textView.setText(c.getName());
        // Only country rows get an activated state; setSelectedCountry must be called before any
        // such row is drawn, since its code is compared here.
        if (c.getCode() != null) {
            holder.textView.setActivated(c.getCode().equals(mCurrentCountry.getCode()));
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new CountriesFilter();
        }
        return mFilter;
    }

    public void setSelectedCountry(Country currentCountry) {
        this.mCurrentCountry = currentCountry;
    }

    static class ViewHolder {
        @InjectView(R.id.country_name_text_view)
        TextView textView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    private class CountriesFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // The copy is made before mCountryList is first replaced, so later queries never read
            // an already filtered list.
            if (mFullCountryList == null) {
                mFullCountryList = new ArrayList<Country>(mCountryList);
            }

            ArrayList<Country> newList;

            String firstChar = "";

            newList = new ArrayList<Country>();
            if (TextUtils.isEmpty(constraint)) {
                for (Country country : mFullCountryList) {
                    // A header is added whenever the first character differs from the previous
                    // name's, so one header per letter needs a name-sorted list, and every name
                    // needs at least one character. Chad, Chile, Cuba, Denmark gives C, Chad,
                    // Chile, Cuba, D, Denmark.
                    if (!firstChar.equals(country.getName().substring(0, 1).intern())) {
                        firstChar = country.getName().substring(0, 1);
                        newList.add(new Country(null, null, firstChar));
                    }
                    newList.add(country);
                }
            } else {
                // Matching is a case-insensitive substring test, not a prefix test: the query
                // "ile" keeps only Chile, giving C, Chile. Header characters keep their original
                // case.
                String prefixString = constraint.toString().toLowerCase();
                for (Country country : mFullCountryList) {
                    if (country.getName().toLowerCase().contains(prefixString.toLowerCase())) {
                        if (!firstChar.equals(country.getName().substring(0, 1).intern())) {
                            firstChar = country.getName().substring(0, 1);
                            newList.add(new Country(null, null, firstChar));
                        }
                        newList.add(country);
                    }
                }
            }
            results.values = newList;
            results.count = newList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mCountryList = (List<Country>) results.values;
            // The count includes headers; an empty result invalidates the data set instead of
            // reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
