/*
 * Shows the country list in a ListView through CountryListAdapter, marks the caller's current
 * country, and narrows the list as the user types in a search action view. A callback into the
 * adapter's Filter drives both the initial fill and every search change. Tapping an entry with a
 * country code sets the result and finishes. Going up or back leaves no result. Injection comes
 * from Dagger_ChooseCountryActivity_ActivityComponent, which supplies the analytics manager used
 * in onResume().
 */
package com.dalmenix.app.ui.activity.auth;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.DalmenixApplication;
import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.Country;
import com.dalmenix.app.ui.activity.AbstractActivityComponent;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.BaseActivity;
import com.dalmenix.app.ui.activity.PerActivityScope;
import com.dalmenix.app.ui.adapter.CountryListAdapter;
import com.dalmenix.app.ui.widget.FilterEditActionView;

import dagger.Component;

/**
 * Searchable list of countries with letter headers. A tapped country is returned as a Parcelable
 * under RESULT_EXTRA_KEY_COUNTRY with RESULT_OK.
 */
public class ChooseCountryActivity extends BaseActivity {

    /**
     * The key is prefixed with the class name so it cannot clash with extras put by other screens;
     * callers read the chosen Country under it.
     */
    public static final String RESULT_EXTRA_KEY_COUNTRY = ChooseCountryActivity.class.getName()
            + ".result_extra.country";

    /**
     * Private because only showActivityForResult() writes it; onCreate() reads it back to mark the
     * current choice.
     */
    private static final String EXTRA_KEY_CURRENT_COUNTRY = ChooseCountryActivity.class.getName()
            + ".extra.current_country";

    private CountryListAdapter mAdapter;

    /**
     * currentCountry is stored as a Parcelable extra. The caller receives the picked country in
     * onActivityResult() with the given requestCode.
     */
    public static void showActivityForResult(Activity activity, int requestCode, Country currentCountry) {
        Intent intent = new Intent(activity, ChooseCountryActivity.class);
        intent.putExtra(EXTRA_KEY_CURRENT_COUNTRY, currentCountry);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_country_activity);

        // getActionBar() can return null, for example under a theme without an action bar, so the
        // up button is enabled only when one exists.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The adapter starts from the shared Country.COUNTRIES list.
        mAdapter = new CountryListAdapter(this, Country.COUNTRIES);
        // If no current country was passed, getParcelableExtra returns null and that null is
        // handed to the adapter.
        mAdapter.setSelectedCountry((Country) getIntent().getParcelableExtra(EXTRA_KEY_CURRENT_COUNTRY));

        ListView countriesListView = (ListView) findViewById(R.id.countries_list_view);
        countriesListView.setAdapter(mAdapter);
        countriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up in the adapter rather than in Country.COUNTRIES, because
                // filtering and the inserted headers shift positions.
                Country country = mAdapter.getItem(position);
                // Letter headers carry no code and are not a choice.
                if (country.getCode() != null) {
                    Intent result = new Intent();
                    result.putExtra(RESULT_EXTRA_KEY_COUNTRY, country);
                    setResult(RESULT_OK, result);
                    // finish() runs only for a real country. A tap on a header leaves the screen
                    // open with no result set.
                    finish();
                }
            }
        });
        // An empty constraint lists every country and inserts the letter headers.
        mAdapter.getFilter().filter(null);
    }

    /**
     * Reports the screen view each time the activity returns to the foreground, not only on first
     * creation; mAnalyticsManager is filled through the injected BaseActivity part.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAnalyticsManager.screenChooseCountry();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.choose_acountry_activity_menu, menu);

        // searchItem is final so the done listener below can collapse it.
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        FilterEditActionView searchView = (FilterEditActionView) searchItem.getActionView();
        // Done only collapses the search field; the list keeps whatever filter was last applied.
        searchView.setOnDoneBtnClickListener(new FilterEditActionView.OnDoneBtnClickListener() {
            @Override
            public void onDone() {
                searchItem.collapseActionView();
            }
        });
        // Each text change starts a new filter pass. Android's Filter runs the work off the UI
        // thread and drops a request that has not started yet when a newer one arrives.
        searchView.setOnFilterTextChangeListener(new FilterEditActionView.OnFilterTextChangeListener() {
            @Override
            public void onFilterTextChange(String filterText) {
                mAdapter.getFilter().filter(filterText);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up is treated as back, so no result is set and the caller receives RESULT_CANCELED.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Builds a fresh component on each call, pairing the application's component with an
     * ActivityModule around this activity, then injects this activity.
     */
    @Override
    protected void createComponentAndInjectActivity() {
        Dagger_ChooseCountryActivity_ActivityComponent.builder()
                .applicationComponent(DalmenixApplication.getComponent(this))
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    /**
     * The component depends on ApplicationComponent, so it can reach only the objects that
     * component exposes through its methods; ActivityModule supplies the Activity.
     */
    @PerActivityScope
    @Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
    public interface ActivityComponent extends AbstractActivityComponent {

        void inject(ChooseCountryActivity chooseCountryActivity);
    }
}
