package com.renvetor.isopix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import java.util.List;

public class IsoPixPreferenceActivity extends PreferenceActivity {
    /**
     * Default shared preferences, fetched in onCreate; null before then.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(PreferenceResourceIds.preference);
        
        setContentView(LayoutRes.preference);
        
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        
        // Every key looked up here must exist in the preference resource, because each result is
        // used directly.
        Preference copyright = findPreference("copyright");
        copyright.setOnPreferenceClickListener(createMarketListener(getResources().getString(StringResourceIds.renvetor_creations_url)));
        
        Preference faq = findPreference("faq");
        faq.setOnPreferenceClickListener(createMarketListener(getResources().getString(StringResourceIds.renvetor_faq_url)));
        
        String packageLink = "market://details?id=com.renvetor.isopix";
        
        // Fall back to the web store when no app handles market links
        Intent testIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageLink));
        // Queried once; the same result decides the http fallback for both the rate link and the
        // pro link below.
        List<ResolveInfo> marketActivities = getPackageManager().queryIntentActivities(testIntent, 0);
        if (marketActivities.size() == 0) {
        	packageLink = "http://market.android.com/details?id=com.renvetor.isopix";
        }
        
        Preference rate = findPreference("rate");
        rate.setOnPreferenceClickListener(createMarketListener(packageLink));

        // packageLink is reused for the pro listing, so from here on it no longer holds the free
        // app's link.
        packageLink = "market://details?id=com.renvetor.isopix.pro";

        if (marketActivities.size() == 0) {
        	packageLink = "http://market.android.com/details?id=com.renvetor.isopix.pro";
        }

        Preference proUpgrade = findPreference("pro_upgrade");
        proUpgrade.setOnPreferenceClickListener(createMarketListener(packageLink));
        
        // The pro build points the rate entry at the pro listing, since packageLink now holds it,
        // and drops the upgrade entry and both free-only teaser entries.
        if (IsoPixApplication.license.isPro()) {
        	rate.setOnPreferenceClickListener(createMarketListener(packageLink));
        	
        	((PreferenceCategory)findPreference("about_category")).removePreference(proUpgrade);
        	((PreferenceCategory)findPreference("general_category")).removePreference(findPreference("free_more_options"));
        	((PreferenceCategory)findPreference("grid_category")).removePreference(findPreference("free_grid_options"));
        } else {
        	((PreferenceCategory)findPreference("general_category")).removePreference(findPreference("is_show_info_bar"));
        	((PreferenceCategory)findPreference("general_category")).removePreference(findPreference("is_show_18_color_palette_slots"));
        	((PreferenceCategory)findPreference("general_category")).removePreference(findPreference("app_background_color"));
        	
        	((PreferenceCategory)findPreference("grid_category")).removePreference(findPreference("grid_color"));
        	((PreferenceCategory)findPreference("grid_category")).removePreference(findPreference("grid_width"));
        	((PreferenceCategory)findPreference("grid_category")).removePreference(findPreference("grid_height"));
        	
        	// The free build has dropped the pro-only general and grid options above, and both
        	// teaser entries share this one listener.
        	FreeOptionsClickListener freeListener = new FreeOptionsClickListener(this);
        	
        	findPreference("free_more_options").setOnPreferenceClickListener(freeListener);
        	
        	findPreference("free_grid_options").setOnPreferenceClickListener(freeListener);
        }
        
        findPreference("readme").setOnPreferenceClickListener(new ReadmeClickListener(IsoPixPreferenceActivity.this));
        findPreference("instructions").setOnPreferenceClickListener(new InstructionsClickListener(IsoPixPreferenceActivity.this));
    }
    /**
     * Both lifecycle overrides only delegate to the superclass.
     */
    @Override
	protected void onPause() {
		super.onPause();
    }

	@Override
	protected void onResume() {
		super.onResume();
    }
    
    /**
     * Wraps a link in a MarketClickListener bound to this activity; it is used for the web pages
     * as well as the store listings.
     */
    private Preference.OnPreferenceClickListener createMarketListener(String packageLink) {
    	return new MarketClickListener(this, packageLink);
    }
}
