/*
 * Shows a date-range picker in an AlertDialog and, when the user accepts, copies the chosen start
 * and end dates into two text views owned by the caller. createDialogo limits the picker window
 * and copies each selection into the dialog's own two labels. The accept button checks the span
 * with validarFecha before copying the labels out. Every dismissal ends in onDismiss, which tells
 * the listener.
 */
package com.calnevan.svr.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calnevan.svr.R;
import com.calnevan.svr.util.C;
import com.calnevan.svr.util.FechaUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

public class CalendarDialog extends DialogFragment {

    private static final String TAG = CalendarDialog.class.getSimpleName();
    /**
     * Caller-owned views that get the accepted dates; they are written only when validation
     * passes.
     */
    private TextView mDateInicio;
    private TextView mDateFin;

    public interface DismissListener {
        void dissmisDialog();
    }

    /**
     * Told of every dismissal, whether the range was accepted or not.
     */
    private DismissListener mListener;


    public CalendarDialog() {

    }

    public CalendarDialog(TextView dateInicio, TextView dateFin,DismissListener listener) {
        mDateInicio = dateInicio;
        mDateFin = dateFin;
        mListener = listener;
    }

    /**
     * Recreated by the framework through the no-argument constructor, the dialog has none of the
     * caller's views and listener, so it is closed instead of shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mListener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return createDialogo();
    }

    public AlertDialog createDialogo() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_calendario, null);
        builder.setView(view);

        Button btnAceptar = view.findViewById(R.id.btn_aceptar_calendar);
        CalendarPickerView calendarView = view.findViewById(R.id.calendar_view);
        TextView tvDateInicio = view.findViewById(R.id.tv_date_inicio);
        TextView tvDateFin = view.findViewById(R.id.tv_date_fin);

        // Both labels start at today, matching the date preselected below, so accepting without
        // touching the calendar gives a one-day range.
        tvDateInicio.setText(FechaUtils.DateToString(new Date()));
        tvDateFin.setText(FechaUtils.DateToString(new Date()));

        // The selectable window runs from three months before now to one month after now.
        final Calendar fechaMaxima = Calendar.getInstance();
        fechaMaxima.add(Calendar.MONTH, 1);

        final Calendar fechaMinima = Calendar.getInstance();
        fechaMinima.add(Calendar.MONTH, -3);

        calendarView.init(fechaMinima.getTime(), fechaMaxima.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDate(new Date());

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {

                // The first and last selected entries form the range; with only one date selected
                // both indexes hit the same entry, so start and end show the same day.
                String dateInicio = FechaUtils.DateToString(calendarView.getSelectedDates().get(0));
                String dateFin = FechaUtils.DateToString(calendarView.getSelectedDates().get(calendarView.getSelectedDates().size() -1));
                tvDateInicio.setText(dateInicio);
                tvDateFin.setText(dateFin);

            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

        btnAceptar.setOnClickListener(v -> {

            // Validation reads the dates from the picker, but what gets copied out is the labels'
            // text.
            boolean rangoValido = validarFecha(calendarView.getSelectedDates().get(0).getTime(), calendarView.getSelectedDates().get(calendarView.getSelectedDates().size() -1).getTime());

            if (rangoValido){
                mDateInicio.setText(tvDateInicio.getText().toString());
                mDateFin.setText(tvDateFin.getText().toString());
            }else{
                Toast.makeText(getContext(), R.string.prompt_fecha_31, Toast.LENGTH_LONG).show();
            }

            // Runs after both outcomes, so a rejected range also closes the dialog, and the
            // caller's views keep their old text.
            dismiss();
        });



        return builder.create();

    }

    /**
     * Accepts only when the end is strictly earlier than the start plus C.DIA_31; for a start t,
     * an end of exactly t + C.DIA_31 is rejected. Both arguments are epoch milliseconds.
     */
    private boolean validarFecha(long fechaInicio, long fechaFin) {
        long fecha31Dias = fechaInicio + C.DIA_31;
        if (fecha31Dias > fechaFin) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires for every dismissal, including the close after a rejected range.
        mListener.dissmisDialog();
    }
}
