/*
 * Static helpers shared by the adapters and screens. They fill text views with a fallback, load
 * remote images through Glide while a SpinKit loader is visible, and turn UTC timestamps into
 * local display text. They also wrap toasts, progress dialogs, spinners, fragment adds and a
 * connectivity check. No state is kept between calls; each method works only on the views and
 * context it is given.
 */
package com.app.shopit.Utils;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.Shopit.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public final class ViewUtils {



    /**
     * Null and the empty string both show "Not Available"; any other text, including whitespace
     * only, is shown as is. Callers that build text by concatenation, such as "Rs. " + amount,
     * never reach the fallback.
     */
    public static void setTextOrDefault(String text, TextView view)
    {
        String textToShow = (text == null || text.equals(""))?"Not Available":text;
        view.setText(textToShow);
    }

    /**
     * A null list leaves the spinner untouched. Otherwise the list itself backs the adapter, each
     * item is displayed through its toString, and the first entry is selected.
     */
    public static void populateSpinner(ArrayList<?> list, Spinner spinner, Context context)
    {
        if(list == null)
            return;

        ArrayAdapter<Object> arrayAdapter  = new ArrayAdapter<Object>(context,android.R.layout.simple_spinner_item, (ArrayList<Object>) list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setSelection(0);
    }


    /**
     * True only when an active network exists and is connected or still connecting, so a link that
     * is coming up already counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The dialog cannot be cancelled by the user, so the caller must close it, for example through
     * dismissDialog. The transparent window background leaves only progress_layout visible, and
     * the dialog is returned unshown.
     */
    public static Dialog createProgressDialog(Context context)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_layout);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Null or empty messages are dropped silently; others show for the long duration.
     */
    public static void showToast(String message, Context context)
    {
        if(message == null || message.isEmpty())
            return;

        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
    }

    /**
     * Null-safe and guarded by isShowing, so a closed or missing dialog is left alone.
     */
    public static void dismissDialog(Dialog dialog) {
        if(dialog!=null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Mirrors dismissDialog: a dialog that is already showing is not shown again, so repeated
     * calls do nothing extra.
     */
    public static void showDialog(Dialog dialog) {
        if(dialog!=null && !dialog.isShowing())
            dialog.show();
    }

    /**
     * Adds on top of whatever is already in the container rather than replacing it. With
     * toAddInStack the transaction goes on the back stack unnamed, so back pops this fragment; a
     * null manager skips everything.
     */
    public static void addFragment(FragmentManager fragmentManager,int container,Fragment fragment,boolean toAddInStack,String TAG)
    {
        if(fragmentManager!=null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(container, fragment, TAG);
            if(toAddInStack)
                fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * The loader is shown first and hidden on every outcome: at once for a null URL, which gets
     * the no_image drawable, or later from the Glide listener. A null context returns before any
     * view is touched.
     */
    public static void loadImage(String url, final ImageView imageView, final Context context, final SpinKitView progressBar)
    {
        if(context == null)
            return;
        progressBar.setVisibility(View.VISIBLE);
        if(url==null) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.no_image));
            progressBar.setVisibility(View.GONE);
            return;
        }
        Log.e("loadingimageurl", url);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.placeholder(context.getResources().getDrawable(R.drawable.loading_image));
        RequestBuilder<Drawable> requestBuilder = Glide.with(context )
                .load(url)
                .apply(requestOptions);
        // hides the loader once loading finishes, showing a fallback image on failure
        requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.no_image));
                        progressBar.setVisibility(View.GONE);
                        // true: handled here, so Glide does not put the loading placeholder back.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);

                        // false lets Glide set the loaded drawable into the view itself.
                        return false;
                    }


                });
        requestBuilder.into(imageView);
    }

    /**
     * Parses a timestamp with no zone as UTC and formats it in the device's default time zone as
     * weekday, day, month and year, then 12-hour time with an AM/PM marker. Null or empty input
     * leaves the view's current text. A string the input pattern cannot parse shows "-".
     */
    public static void setFormattedDate(TextView textView, String date)
    {

        if(date==null || date.equals(""))
            return;


        DateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        DateFormat output = new SimpleDateFormat("EEE dd MMM yyyy hh:mm aa");
        input.setTimeZone(TimeZone.getTimeZone("UTC"));



        try {
            Date normalDate = input.parse(date);
            String dateStringInDefaultTimezone = "";
            if(normalDate!=null)  dateStringInDefaultTimezone = output.format( normalDate );
            System.out.println(dateStringInDefaultTimezone);
            System.out.println("Date: " + dateStringInDefaultTimezone.substring(0,dateStringInDefaultTimezone.indexOf(' ')));
            System.out.println("Time: " + dateStringInDefaultTimezone.substring(dateStringInDefaultTimezone.indexOf(' ')+1));
            Log.e("TIme after frormat",dateStringInDefaultTimezone.substring(dateStringInDefaultTimezone.indexOf(' ')+1));
            // Cutting at the first space and rejoining the two parts with one space gives back the
            // whole formatted string, so the view shows the full date and time.
            textView.setText(dateStringInDefaultTimezone.substring(0,dateStringInDefaultTimezone.indexOf(' '))+" "+dateStringInDefaultTimezone.substring(dateStringInDefaultTimezone.indexOf(' ')+1));



        } catch (ParseException e) {
            e.printStackTrace();
            textView.setText("-");

        }

    }}
