/*
 * Static helpers shared by the app's screens. They cover form-field checks that mark the failing
 * view, repair of mis-decoded text, date and duration formatting, hiding the soft keyboard, a
 * fixed colour palette, a location-settings check, map marker bitmaps, and device country and
 * identifier lookup. Nothing needs an instance. The one mutable shared value is horarioAMPM:
 * MilisegundosHoraMin writes it and both AmPm overloads read it, so AmPm output carries the am/pm
 * marker from the most recent MilisegundosHoraMin call. obtenerTopic reads the user id from the
 * Configuration singleton's preferences.
 */
package com.calnevan.svr.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.model.Tabla;
import com.calnevan.svr.model.Vehiculo;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Request code that createLocationRequest passes to startResolutionForResult, so the activity
     * can tell the location-settings dialog's result apart from its other results.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Palette read only by colorRandom; each hex string is parsed once, when the class loads, into
     * a packed ARGB int.
     */
    public static final int ROJO = Color.parseColor("#92130B");
    public static final int MARRON = Color.parseColor("#925211");
    public static final int MELON = Color.parseColor("#928F1B");
    public static final int VERDE = Color.parseColor("#518E17");
    public static final int CELESTE = Color.parseColor("#159192");
    public static final int AZUL = Color.parseColor("#0A5591");
    public static final int MORADO = Color.parseColor("#7B84FC");
    public static final int AZUL_MARINO = Color.parseColor("#052090");
    public static final int GRIS = Color.parseColor("#797979");
    public static final int GINDA = Color.parseColor("#921B51");

    /**
     * Middle part of the topic name built by obtenerTopic.
     */
    public static final String PREFIJO_TOPIC = "CALNEVAN_SVR_PLUS";

    /**
     * For example, user id 42 gives "TOPIC-CALNEVAN_SVR_PLUS-42". Locale.US keeps the digits
     * ASCII.
     */
    public static String obtenerTopic() {
        return String.format(Locale.US, "TOPIC-%s-%d", PREFIJO_TOPIC, Configuration.getInstance().getPreferences().getUser_id());
    }


    /**
     * Clears any earlier error first, so a field that is now valid loses its old message. On
     * failure it sets the error text, moves focus to the field and returns false. The text is
     * trimmed before it is matched against the platform email pattern, so surrounding spaces do
     * not fail the check.
     */
    public static boolean isValidEmail(@NonNull EditText view, @NonNull String error) {
        view.setError(null);
        if (!Patterns.EMAIL_ADDRESS.matcher(view.getText().toString().trim()).matches()) {
            view.setError(error);
            view.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * True only when the trimmed text is non-empty and holds nothing but letters from any script
     * (\p{L}) and ASCII digits. "Ñandu7" passes, while "ab 12" fails because of the inner space.
     */
    public static boolean isAlphaNumeric(@NonNull String value) {
        return !value.trim().isEmpty() && value.trim().matches("^[\\p{L}0-9]*$");
    }


    /**
     * Whitespace-only text counts as empty, and the error, focus and false return follow the same
     * pattern as isValidEmail.
     */
    public static boolean isValidInput(@NonNull EditText view, @NonNull String error) {
        view.setError(null);
        if (view.getText().toString().trim().isEmpty()) {
            view.setError(error);
            view.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Same rule as the EditText overload, for plain TextViews that can still show an error icon.
     */
    public static boolean isValidInput(@NonNull TextView view, @NonNull String error) {
        view.setError(null);
        if (view.getText().toString().trim().isEmpty()) {
            view.setError(error);
            view.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Compares the two fields after trimming both. On mismatch the error and focus go to the first
     * field, not the repeat field.
     */
    public static boolean isEqual(@NonNull EditText password, @NonNull EditText repeatPassword, @NonNull String error) {
        password.setError(null);
        if (!repeatPassword.getText().toString().trim().equals(password.getText().toString().trim())) {
            password.setError(error);
            password.requestFocus();
            return false;
        }
        return true;
    }

    public static void resetCookie() {
        // Installs a new process-wide default CookieManager with its default in-memory store and
        // an accept-all policy. Cookies held by the previous default handler are therefore no
        // longer sent by requests that use the default handler.
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
    }


    /**
     * Turns the string's characters back into ISO-8859-1 bytes and decodes those bytes as UTF-8,
     * which undoes UTF-8 text that was read as Latin-1; for example "Ã±" becomes "ñ".
     * Html.fromHtml then resolves entities and strips tags. Returns "" if a charset is
     * unsupported.
     */
    public static String fixEncodingUnicode(@NonNull String message) {
        String result = "";
        try {
            String recode_input = new String(message.getBytes("ISO-8859-1"), "UTF-8");
            result = Html.fromHtml(recode_input).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    // Arreglar caracteres Json
    public static JSONObject fixEncodingUnicode(@NonNull JSONObject jsonObject) {
        // Serialises the object, repairs the text the same way as the String overload, then parses
        // it again. If either step fails, an empty JSONObject is returned instead of throwing.
        JSONObject jsonResponse = new JSONObject();
        String data = "";
        try {
            String recode = jsonObject.toString();
            String recode_input = new String(recode.getBytes("ISO-8859-1"), "UTF-8");


            data = Html.fromHtml(recode_input).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            jsonResponse = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonResponse;
    }


    // Recibe la cadena "yyyy-MM-dd HH:mm:ss" y retorna la fecha formateada
    public static String formatDate(@NonNull String date) {
        // Starts with the current time, so input that does not parse as "yyyy-MM-dd HH:mm:ss" is
        // shown as now rather than failing. The output gives the full weekday, day, short month,
        // year and 12-hour time with marker, all in the default locale.
        Date fecha = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            fecha = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat output = new SimpleDateFormat("EEEE dd MMM, yyyy - hh:mm a", Locale.getDefault());
        return output.format(fecha);
    }


    /**
     * Takes epoch milliseconds and uses the same output pattern as the String overload.
     */
    public static String formatDate(@NonNull Long date) {
        Date fecha = new Date(date);
        SimpleDateFormat output = new SimpleDateFormat("EEEE dd MMM, yyyy - hh:mm a", Locale.getDefault());
        return output.format(fecha);
    }

    /**
     * Parses and falls back to the current time exactly like the one-argument version, but formats
     * with the caller's pattern.
     */
    public static String formatDate(@NonNull String date, @NonNull String format) {
        Date fecha = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            fecha = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat output = new SimpleDateFormat(format, Locale.getDefault());
        return output.format(fecha);
    }


    /**
     * Takes the first char and upper-cases it with the default locale; an empty string throws
     * StringIndexOutOfBoundsException.
     */
    public static String getFirstLetter(@NonNull String value) {
        return value.substring(0, 1).toUpperCase();
    }

    /**
     * Cuts only at the first space character, so "Ana Maria Luz" gives "Ana", a leading space
     * gives "", and tabs are not treated as separators.
     */
    public static String getFirstWord(@NonNull String value) {
        String word = value;
        if (value.indexOf(' ') > -1) { // check if there is more than one word.
            word = value.substring(0, value.indexOf(' '));
        }
        return word;
    }

    public static void hideSoftKeyboard(@NonNull Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so the call does nothing.
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }



    /**
     * Walks the view tree depth-first. Every view except an EditText or ScrollView gets a touch
     * listener that hides the keyboard, which replaces any touch listener the view already had.
     * The listener returns false, so the touch still reaches the view's own handling. A
     * ScrollView's children are still visited because any ViewGroup is descended. Exceptions are
     * printed and stop the walk at that point.
     */
    public static void setHideKeyboardOnTouch(final Context context, View view) {
        try {
            if(!(view instanceof EditText) && !(view instanceof ScrollView)) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        return false;
                    }
                });
            }

            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View childView = ((ViewGroup) view).getChildAt(i);
                    setHideKeyboardOnTouch(context, childView);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Millisecond sizes of time units, built from SECOND; MilisegundosHoraMin divides by SECOND
     * and HOUR.
     */
    private static final int SECOND = 1000;
    private static final int MINUTE = 60 * SECOND;
    private static final int HOUR = 60 * MINUTE;
    private static final int DAY = 24 * HOUR;

    /**
     * Takes seconds and drops leftover seconds. Under 24 hours it gives zero-padded hours and
     * minutes: 3725 s gives 62 minutes and 1 hour, so "01:02". From 24 hours up it gives only the
     * total hours, so 90000 gives "25".
     */
    public static String secondsToFormat(int duration) {

        String formatedDuration = "";
        long minutes = duration / 60;
        long hours = minutes / 60;

        if (hours < 24) {
            long h = hours % 24;
            long m = minutes % 60;
            formatedDuration = String.format(Locale.getDefault(), "%02d:%02d", h, m);
        } else {
            formatedDuration = String.format(Locale.getDefault(), "%d", hours);
        }

        return formatedDuration;

    }

    /**
     * Scans every item with equals and keeps the last match. It returns 0 when nothing matches,
     * which looks the same as a match at position 0.
     */
    public static int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(myString)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Rejects counts below 1. Otherwise it returns all 26^numChars lowercase strings in
     * alphabetical order, so 2 gives "aa" to "zz", which is 676 entries, and each extra character
     * multiplies the size by 26.
     */
    public static List<String> printWords(int numChars) {
        List<String> results= new ArrayList<>();
        if (numChars < 1)
            throw new IllegalArgumentException();
        return printWordsRec("", numChars);
    }
    /**
     * Each level appends one letter from a to z to the prefix. At the last level the strings are
     * collected; before that it recurses with one fewer character and merges the sub-lists in
     * order.
     */
    private static List<String> printWordsRec(String prefix, int numChars) {
        List<String> results= new ArrayList<>();
        for (char ch= 'a'; ch <= 'z'; ch++) {
            String result = prefix + ch;
            if (numChars == 1){
                results.add(result);

            }

            else
                // Aquí coloca el resultado en una lista
                results.addAll(printWordsRec(result, numChars - 1));
        }

        return results;
    }

    /**
     * Unlike hideSoftKeyboard, the caller supplies the view, so this works when the activity has
     * no focused view.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Orders by descripcion using String.compareTo, which is case-sensitive and compares UTF-16
     * values, so "Zeta" sorts before "alfa".
     */
    public static class listTablaCampoOrder implements Comparator<Tabla> {
        @Override
        public int compare(Tabla tabla,Tabla tabla1) {
            return tabla.getDescripcion().compareTo(tabla1.getDescripcion());
        }
    }

    /**
     * Orders by placa, with the same case-sensitive String.compareTo rule.
     */
    public static class listVehiculoPlacaOrder implements Comparator<Vehiculo> {
        @Override
        public int compare(Vehiculo vehiculo,Vehiculo vehiculo1) {
            return vehiculo.getPlaca().compareTo(vehiculo1.getPlaca());
        }
    }

    /**
     * Splits seconds into days and zero-padded hours, minutes and seconds; 90061 gives "1
     * 01:01:01". Days are not padded and have no upper limit.
     */
    public static String formatearTiempo(Long segundos) {
        long s = segundos.intValue() ;
        long tmin = s / 60;
        long th = tmin / 60;
        long td = th / 24;

        long h = th % 24;
        long min = tmin % 60;
        long sec = s % 60;
        return String.format("%d %02d:%02d:%02d", td, h, min,sec);
    }
    /**
     * codigo picks the output: "horaMin" gives time with minutes, "horaMinSec" adds seconds,
     * "Hr-min" gives a short text form, and any other value returns "". Every call also overwrites
     * the shared horarioAMPM before the switch.
     */
    public static String MilisegundosHoraMin(Long milisegundos,String codigo) {
        Date DateHorario = new Date();
        Date DateAgru = new Date();

        String dato="";
        // fechaActual, fecha and sdf all use the fixed "dd/MM/yy HH:mm", so each parse gives back
        // the given time to the minute, whatever the default locale. Any parse failure is
        // swallowed, and both dates then keep the current time.
        SimpleDateFormat fechaActual = new SimpleDateFormat("dd/MM/yy HH:mm")  ;
        SimpleDateFormat fecha = new SimpleDateFormat("dd/MM/yy HH:mm")  ;
        String FORMAT = "dd/MM/yy HH:mm";
        fechaActual.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat sdf=new SimpleDateFormat(FORMAT);
        try {
             DateHorario = sdf.parse(fechaActual.format(new Date(milisegundos)));
            DateAgru= sdf.parse(fecha.format(new Date(milisegundos)));
        }
        catch (Exception ex){

        }

        // For example, 3723000 ms gives seconds 3.
        int seconds = (int) (milisegundos / SECOND) % 60 ;
        int minutes = DateHorario.getMinutes();
        int hours   = (int) ((milisegundos / HOUR) % 24);
        // The hour and minutes come from the local-time Date, so a time zone offset by a half
        // hour shows its own minutes; the hour replaces the value computed above. Seconds still
        // come from the epoch arithmetic.
        hours =DateHorario.getHours();
        // The US locale gives the marker as "AM" or "PM" for DateAgru's local time. It is stored
        // in the shared field that AmPm lower-cases; hours passed on stay in the 0–23 range, so
        // 14:05 local becomes "14:05 pm".
        SimpleDateFormat sdfm = new SimpleDateFormat("aa", Locale.US);
        horarioAMPM = sdfm.format(DateAgru);

        switch(codigo) {
            case "horaMin":
                dato=AmPm(hours,minutes);
                break;
            case "horaMinSec":

                dato=AmPm(hours,minutes,seconds);

                break;
            case "Hr-min":
                ArrayList<String> lista = new ArrayList<>();
                // In the text form hour 0 shows as 12, and a part that is zero is left out. The
                // parts are joined with ". - ", so 9:30 gives "9h. - 30min" and 10:00 gives "10h".
                if(hours==0){
                    hours=12;
                }

                if (hours > 0) {
                    lista.add(String.valueOf(hours) + "h");
                }
                if (minutes > 0) {
                    lista.add(String.valueOf(minutes)+ "min");
                }



                   dato= "";
                    for(int i=0;i<lista.size();i++ ) {
                        dato +=lista.get(i);
                        if(i!= lista.size()-1){
                            dato=  dato + ". - ";
                        }
                    }


    }
        return dato;
}
    /**
     * Pads minutes and hours below 10 to two digits and appends the lower-cased marker from the
     * last MilisegundosHoraMin call. For example, 9 and 5 with "PM" stored give "09:05 pm".
     */
    public static String AmPm(int hours,int minutes) {
        String min;
        if (minutes <= 9) {
            min = "0" + minutes;
        } else {
            min = String.valueOf(minutes);
        }

       return (hours < 10) ? "0" + hours + ":" + min + " " + horarioAMPM.toLowerCase() : hours + ":" + min + " " + horarioAMPM.toLowerCase();
    }
    /**
     * Builds the same text as the two-argument form with zero-padded seconds added, so 9, 5 and 7
     * with "PM" stored give "09:05:07 pm".
     */
    public static  String AmPm(int hours,int minutes,int seconds){
        String s = String.valueOf(seconds);
        String min;
        String dato =AmPm(hours,minutes);
        dato.substring(dato.length()-2);
        if (seconds <=9){
            s = "0" + seconds;
        }else{
            s = String.valueOf(seconds);
        }
        if (minutes <=9){
            min = "0" + minutes;
        }else{
            min = String.valueOf(minutes);
        }
        return (hours < 10)? "0" + hours + ":" + min + ":" + s + " " + horarioAMPM.toLowerCase(): hours + ":" + min + ":" + s + " " + horarioAMPM.toLowerCase();
    }
    /**
     * Static and shared by all callers, so calls from different threads can overwrite each other's
     * marker between writing and reading it.
     */
    private static String horarioAMPM = "";

    public static int colorRandom() {
        int color=Color.BLACK;
        Random rn = new Random();
        // nextInt(10) + 1 is in 1..10, and each value maps to one palette colour, so the default
        // branch is not reached.
        int answer = rn.nextInt(10) + 1; // this will give numbers between 1 and 10.
        switch (answer) {
            case 1:
                color= ROJO;
                break;
            case 2:
                color=MARRON;
                break;
            case 3:
                color=MELON;
                break;
            case 4:
                color=VERDE;
                break;
            case 5:
                color=CELESTE;
                break;
            case 6:
               color=AZUL;
                break;
            case 7:
                color=MORADO;
                break;
            case 8:
                color=AZUL_MARINO;
                break;
            case 9:
                color=GRIS;
                break;
            case 10:
                color=GINDA;
                break;
            default:
                color=Color.BLACK;
        }


        return color;
    }
    /**
     * Builds a high-accuracy request with a 10 s interval and a 5 s fastest interval, used only to
     * check whether the device settings meet it; no location updates are started here. Success
     * does nothing. A resolvable failure opens the system dialog, and its result returns to the
     * activity under REQUEST_CHECK_SETTINGS. Both listeners are tied to the activity's lifecycle.
     */
    public static void createLocationRequest(Activity actividad) {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        SettingsClient client = LocationServices.getSettingsClient(actividad);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnSuccessListener(actividad, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
            }
        });
        task.addOnFailureListener(actividad, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(actividad,
                                REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }
    /**
     * Rasterises the drawable at its intrinsic size into an ARGB_8888 bitmap, tints it with color
     * and wraps it as a map marker icon. The bounds must be set before draw, or nothing is painted
     * onto the canvas.
     */
    public static BitmapDescriptor vectorToBitmap(@DrawableRes int id,@ColorInt int color, Resources resources) {
        Drawable vectorDrawable = ResourcesCompat.getDrawable(resources, id, null);
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        DrawableCompat.setTint(vectorDrawable, color);
        vectorDrawable.draw(canvas);
        return  BitmapDescriptorFactory.fromBitmap(bitmap);
    }
    @SuppressLint("NewApi")
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            Log.w("Utils", "getUserCountry: ", e);
        }
        return null;
    }

    /**
     * Returns null without READ_PHONE_STATE. With it, from Android O it takes MEID for CDMA, IMEI
     * for GSM and "" for other phone types; older versions use getDeviceId. Any exception from
     * these calls is printed. A null or empty result then falls back to ANDROID_ID.
     */
    public static String getImei(Context context) {
        String imeiStr = null;
        if (ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (mTelephony != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (mTelephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                            imeiStr = mTelephony.getMeid();
                        } else if (mTelephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                            imeiStr = mTelephony.getImei();
                        } else {
                            imeiStr = "";
                        }
                    } else {
                        imeiStr = mTelephony.getDeviceId();
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (imeiStr == null || imeiStr.isEmpty()) {
                imeiStr = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

        } else {
            Log.e("IMEI", "READ_PHONE_STATE permission denied");
        }

        Log.i("AppUtil", "IMEI: " + imeiStr);
        return imeiStr;
    }

}
