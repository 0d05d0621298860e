/*
 * Binds Service objects to list rows, showing each one's title, description and an image. The
 * image comes from a cached bitmap, a hero image loaded by AsyncImage, a drawable named after the
 * service type, or the current center's photo. Rows are recycled through a ViewHolder kept in each
 * view's tag. Links in descriptions become WebURLSpan spans, whose clicks store the URL on the
 * MainAppWindow and call its loadModule.
 */
package com.ralrevex.westfield.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.AsyncImage;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.main_app.MainAppWindow;
import com.ralrevex.westfield.objects.Service;

import java.util.List;

public class ServicesSelectorAdaptor extends ArrayAdapter<Service>
{
    /**
     * Holds a row's three child views so that recycled cells skip the findViewById lookups.
     */
    static class ViewHolder
    {
        public ImageView service_image;
        public CustomTextView service_description;
        public CustomTextView other_service_title;
    }

    private List<Service> servicesList;
    /**
     * Cast from the constructor's context, so the adapter must be built with a MainAppWindow or
     * the constructor throws ClassCastException.
     */
    public MainAppWindow mainAppWindow;
    private Context mContext;

    public ServicesSelectorAdaptor(Context context, int textViewResourceId, List<Service> objects)
    {
        super(context, textViewResourceId, objects);
        // getView reads rows directly from this reference, indexed by position.
        servicesList = objects;
        mContext = context;
        mainAppWindow = (MainAppWindow) context;
    }

    @Override
    public View getView(final int i, View cell, ViewGroup viewGroup)
    {
        final Service service = servicesList.get(i);

        // Only a new cell is inflated and given a ViewHolder; a recycled cell already carries one
        // in its tag.
        if (cell == null)
        {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cell = inflater.inflate(R.layout.services_other_services_item, viewGroup, false);

            final ViewHolder viewHolder = new ViewHolder();

            viewHolder.service_image = (ImageView) cell.findViewById(R.id.service_image);
            viewHolder.other_service_title = (CustomTextView) cell.findViewById(R.id.other_services_title);
            viewHolder.service_description = (CustomTextView) cell.findViewById(R.id.service_description);

            cell.setTag(viewHolder);
        }

        final ViewHolder holder = (ViewHolder) cell.getTag();

        /* CHECK TO SEE IF THE BITMAP IS CURRENTLY LOADED */
        if (service.getService_hero_bitmap() != null)
        {
            /* IMAGE ALREADY LOADED, SET IT, AND SET HERO TO NULL (REMOVES FROM MEMORY) */
            holder.service_image.setImageBitmap(service.getService_hero_bitmap());
            // With the hero cleared, if the cached bitmap is later unset, this service falls
            // through to the drawable or center-photo branch instead of reloading the hero.
            service.setService_hero(null);
        }
        else if (holder.service_image != null && service.getService_hero() != null && service.getService_hero_bitmap() == null)
        {
            // Reached only when no bitmap is cached and a hero value exists; the row's image view
            // is handed to AsyncImage, which is started with that hero value.
            AsyncImage task = new AsyncImage(holder.service_image);
            task.execute(service.getService_hero());
        }
        else
        {
            // getIdentifier returns 0 when no drawable has the service type's name, so resId > 0
            // separates a bundled image from the fallback. Example: a type of "valet_parking"
            // resolves only if a drawable of that exact name exists.
            final int resId = mContext.getResources().getIdentifier(service.getService_type(), "drawable", mContext.getPackageName());
            if (resId > 0)
            {
                holder.service_image.setImageResource(resId);
                // The drawable just set is read back as a BitmapDrawable and its bitmap is cached
                // on the service, so later binds of this service take the first branch.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) holder.service_image.getDrawable();
                Bitmap bitmap = bitmapDrawable.getBitmap();
                service.setService_hero_bitmap(bitmap);
            }
            else
            {
                // No drawable matched the type, so the center's cached photo is used if it is
                // present; otherwise the photo is loaded asynchronously.
                if (AppLaunch.currentCenter.getPhotoBitmap() != null)
                {
                    holder.service_image.setImageBitmap(AppLaunch.currentCenter.getPhotoBitmap());
                }
                else
                {
                    /* NO IMAGE, LOAD CENTER IMAGE */
                    AsyncImage task = new AsyncImage(holder.service_image);
                    task.execute(AppLaunch.currentCenter.getPhoto());
                }
            }

        }

        holder.other_service_title.setText(service.getTitle());
        holder.service_description.setText(service.getDescription());
        // Makes the spans in the description respond to taps.
        holder.service_description.setMovementMethod(LinkMovementMethod.getInstance());

		/* URL DETECTION */
        CharSequence text = holder.service_description.getText();
        // Only spannable text can hold URLSpans to rebuild.
        if (text instanceof Spannable)
        {

            int end = text.length();
            Spannable sp = (Spannable) holder.service_description.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            // The builder copied every span from the text; clearing them leaves only the
            // WebURLSpans added below, at the offsets of the URLSpans they replace.
            style.clearSpans();

            for (URLSpan url : urls)
            {
                WebURLSpan myURLSpan = new WebURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.service_description.setText(style);
        }

        return cell;
    }

    public class WebURLSpan extends ClickableSpan
    {

        private String mUrl;

        public WebURLSpan(String url)
        {
            mUrl = url;
        }

        @Override
        public void onClick(View widget)
        {
            // The URL is stored on the window before loadModule is called with 200 and two false
            // flags.
            mainAppWindow.webViewUrl = mUrl;
            mainAppWindow.loadModule(200, false, false);
        }
    }
}
