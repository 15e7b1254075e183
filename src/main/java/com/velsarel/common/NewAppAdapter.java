/*
 * Supplies a list view with one row per entry of app_names, each showing that label and the image
 * at the same position in image_urls. The two arrays are indexed by the same position, so
 * image_urls must be at least as long as app_names. Images go through ImageLoader.DisplayImage
 * together with the dwn_image resource id kept as stub.
 */
package com.velsarel.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarel.wwe_cards.R;

public class NewAppAdapter extends BaseAdapter {

    private Activity activity;
    private String[] app_names;
    String[] image_urls;
    /**
     * Static, so each new adapter replaces the inflater for every instance.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    int stub;
    public NewAppAdapter(Activity a, String[] app_labels,String[] image_url,int dwn_image) {
        activity = a;
        stub = dwn_image;
        app_names=app_labels;
        image_urls=image_url;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return app_names.length;
    }

    public Object getItem(int position) {
        // Both getItem and getItemId return the position itself.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row from convertView is reused and app_item is inflated only when none is
     * offered; text and image are set on every call, so a reused row never keeps the previous
     * position's data.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.app_item, null);
         
        
        ImageView im_view = (ImageView) vi.findViewById(R.id.app_item_image);
        TextView app = (TextView) vi.findViewById(R.id.label_title);
        app.setText(app_names[position]);
        imageLoader.DisplayImage(image_urls[position], im_view,stub);
        return vi;
    }
}
