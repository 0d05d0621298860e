/*
 * Lists services in a ListView. onAttach loads them from the application with a null filter, and
 * onCreateView sets the nav bar, binds the list through a ServicesSelectorAdaptor and schedules a
 * Tealium path call. onDestroy empties both the list and the adapter.
 */
package com.ralrevex.westfield.services;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.BaseFrameLayout;
import com.ralrevex.westfield.helpers.BaseListFragment;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.Service;

import java.util.ArrayList;

public class OtherServicesListFragment extends BaseListFragment
{
    /**
     * Starts as an empty list, then is replaced in onAttach by whatever getServices(null) returns.
     */
    private ArrayList<Service> servicesList = new ArrayList<Service>();
    private ServicesSelectorAdaptor servicesSelectorAdaptor;
    private BaseFrameLayout otherServices;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        servicesList = ((AppLaunch) activity.getApplication()).getServices(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        otherServices = (BaseFrameLayout) inflater.inflate(R.layout.services_other_services_fragment, container, false);

        final CustomTextView nav_bar_title = (CustomTextView) otherServices.findViewById(R.id.nav_bar_title);
        final RelativeLayout logoContainer = (RelativeLayout) otherServices.findViewById(R.id.nav_bar_logo_container);
        nav_bar_title.setVisibility(View.VISIBLE);
        logoContainer.setVisibility(View.GONE);

        nav_bar_title.setText("Services");

        // The adapter is built once per fragment instance and reused when the view is recreated;
        // it receives servicesList as it stands at that moment.
        if (servicesSelectorAdaptor == null)
        {
            // R.id.deals_container is passed as the adapter's resource id, but the adapter's
            // getView inflates its own row layout and does not use it.
            servicesSelectorAdaptor = new ServicesSelectorAdaptor(mainWindowActivity, R.id.deals_container, servicesList);
        }

        setListAdapter(servicesSelectorAdaptor);

        /* TEALIUM */
        Handler handler = new Handler();
        // The Handler is created here on the UI thread, so the runnable also runs there, about 270
        // ms after the view is built; any exception it throws is logged rather than propagated.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    mainWindowActivity.getTealiumFullPath(Tealium_Path_Extra);
                }
                catch (Exception e)
                {
                    AppLaunch.Logger("ERROR", e.getMessage());
                }
            }
        }, 270);

        return otherServices;
    }

    @Override
    public void onDestroy()
    {
        // If onCreateView never ran, the adapter is null and the clear call throws; the catch then
        // skips unbindDrawables as well. The base onDestroy still runs afterwards.
        try
        {
            servicesList.clear();
            servicesSelectorAdaptor.clear();
            unbindDrawables(otherServices);
        }
        catch (Exception e)
        {
        }

        super.onDestroy();
    }
}
