/*
 * Feeds a RecyclerView with vehicle rows read from a Cursor and syncs one vehicle's parking record
 * with the server. updateData swaps in the cursor and a flag that chooses between brand/model rows
 * and last-location rows. onBindViewHolder builds a Vehiculo from the cursor row and wires three
 * buttons that open the detail, map and parking screens. The parking button also calls
 * registrarParqueo, which queries the API asynchronously and passes the newest result to
 * actualizarDatosLocalesParqueo, which brings the local parking table in line through one
 * ContentProvider batch. The resolver used there is assigned in onCreateViewHolder, so it exists
 * once any row has been created.
 */
package com.calnevan.svr.view.adapter;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnevan.svr.R;
import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.data.ObjectResponse;
import com.calnevan.svr.model.Parqueo;
import com.calnevan.svr.model.Vehiculo;
import com.calnevan.svr.provider.Contract;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.view.activity.DetalleVehiculo;
import com.calnevan.svr.view.activity.MapActivity;
import com.calnevan.svr.view.activity.MapParqueoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehiculoAdapter extends RecyclerView.Adapter<VehiculoAdapter.ViewHolder> {

    public static final String TAG = VehiculoAdapter.class.getSimpleName();
    /**
     * Set only through updateData. When true, rows show the date and address of the last location
     * and the three buttons are hidden.
     */
    private boolean last_ubication;
    /**
     * Fixed at construction. It picks the odd-row background, and at 4 it also picks the excess
     * status icon.
     */
    private int tipo_filtro;
    // Usado para abrir las pantallas de detalle, mapa y parqueo
    private Context context;
    // Usado para almacenar datos de los vehiculos
    private Cursor data;
    /**
     * Holds the parkings handed to the sync; it is replaced on each non-empty response.
     */
    private ArrayList<Parqueo> parqueoArrayList = new ArrayList<>();
    private Preferences mPreferences = Configuration.getInstance().getPreferences();
    /**
     * Assigned in onCreateViewHolder rather than in the constructor; registrarParqueo and
     * actualizarDatosLocalesParqueo both depend on it.
     */
    private ContentResolver resolver;

    public VehiculoAdapter(int tipo_filtro, Context context) {
        this.context = context;
        this.tipo_filtro = tipo_filtro;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vehiculo, parent, false);
        // Reassigned on every holder creation, each time with the resolver of the same context.
        resolver = context.getContentResolver();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // Rellenar los datos del vehiculo
        data.moveToPosition(position);
        // Vehiculo reads its values from the cursor row just selected, so the move above must come
        // first. data cannot be null here, because getItemCount reports 0 rows when there is no
        // cursor.
        final Vehiculo vehiculo = new Vehiculo(data);

        // Cambiar el color de fila
        if ((position % 2 != 0)) {
            // Only odd rows are tinted; even rows keep the layout's background. Example: position
            // 3 with tipo_filtro 2 gets RedTransparent, while position 4 keeps its default. A
            // tipo_filtro of 5 or more also leaves odd rows unchanged.
            if (tipo_filtro <= 0) {
                // Cambiar color para resaltar fila de vehiculo
                holder.llVehiculo.setBackgroundResource(R.color.WhiteColor1);
            } else if (tipo_filtro == 1) {
                holder.llVehiculo.setBackgroundResource(R.color.GreenTransparent);
            } else if (tipo_filtro == 2) {
                holder.llVehiculo.setBackgroundResource(R.color.RedTransparent);
            } else if (tipo_filtro == 3) {
                holder.llVehiculo.setBackgroundResource(R.color.WhiteColor1);
            } else if (tipo_filtro == 4) {
                holder.llVehiculo.setBackgroundResource((R.color.OrangeTransparent));
            }
        }

        // Filter 4 shows the excess icon on every row, whatever the vehicle's own state is.
        if (tipo_filtro == 4) {
            holder.iv_estado_vehiculo.setImageResource(R.drawable.ic_estado_exceso);
        } else {
            holder.iv_estado_vehiculo.setImageResource(vehiculo.getIconEstadoToResource());
        }
        holder.iv_modelo_vehiculo.setImageResource(vehiculo.getIconModeloToResource());

        // Rellenar textos
        if (last_ubication) { // Mostrar fecha y direccion de la ultima ubicacion
            // The pattern ends in a space, which sits just before the newline that separates the
            // date from the address.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss ");
            // The Date constructor takes getFecha as milliseconds since the epoch.
            Date date = new Date(vehiculo.getFecha());
            String fechaActual = simpleDateFormat.format(date);

            holder.tv_placa_vehiculo.setText(vehiculo.getPlaca());
            holder.tv_modelo_vehiculo.setText(String.format("%s\n%s", fechaActual, vehiculo.getDireccion()));
            holder.btnVehiculoDetalle.setVisibility(View.GONE);
            holder.btnVehiculoMap.setVisibility(View.GONE);
            holder.btnParqueoSafe.setVisibility(View.GONE);
        } else {
            holder.tv_modelo_vehiculo.setText(String.format("%s / %s", vehiculo.getMarca(), vehiculo.getModelo()));
            holder.tv_placa_vehiculo.setText(vehiculo.getPlaca());
            holder.btnVehiculoDetalle.setVisibility(View.VISIBLE);
            holder.btnVehiculoMap.setVisibility(View.VISIBLE);
            holder.btnParqueoSafe.setVisibility(View.VISIBLE);
            // A null parking state leaves whatever icon the button already shows.
            if (vehiculo.getParqueoActivo() != null)
                holder.btnParqueoSafe.setImageResource(vehiculo.getParqueoActivo() ? R.drawable.ic_svrplus_parking_activo : R.drawable.ic_safe_parking_gray);
        }

        // Configurar el click en detalle
        holder.btnVehiculoDetalle.setOnClickListener(v -> {
            // Each listener captures the Vehiculo built during this bind, so a click acts on the
            // vehicle shown when the row was last bound.
            context.startActivity(new Intent(context, DetalleVehiculo.class).putExtra("vehiculoId", vehiculo.getVehiculoId()));
        });
        // Configurar el click en el mapa
        holder.btnVehiculoMap.setOnClickListener(v -> {
            context.startActivity(new Intent(context, MapActivity.class).putExtra("vehiculoId", vehiculo.getVehiculoId()).putExtra("mostrar", true));
        });
        // Accionar en el click del parqueo
        holder.btnParqueoSafe.setOnClickListener(v -> {
            context.startActivity(new Intent(context, MapParqueoActivity.class).putExtra("vehiculoId", vehiculo.getVehiculoId()));
            // The request is only queued here and does not block the screen launch above; its
            // result only changes the local parking table.
            registrarParqueo(vehiculo.getVehiculoId());
        });

    }

    @Override
    public int getItemCount() {
        // Without a cursor the list is empty, which also keeps onBindViewHolder from reading a
        // null cursor.
        if (data != null) {
            return data.getCount();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView reuses a holder only for that
        // same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        if (data != null) {
            data.moveToPosition(position);
            // Uses the row's _ID column as the item id. Moving the cursor here changes the shared
            // cursor position, which onBindViewHolder resets before it reads.
            return data.getLong(data.getColumnIndex(BaseColumns._ID));
        }
        return super.getItemId(position);
    }

    public void updateData(Cursor data, boolean last_ubication) {
        this.data = data;
        this.last_ubication = last_ubication;
        // Refreshes the whole list, so both the new rows and the new display mode apply to every
        // visible row.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_estado_vehiculo)
        ImageView iv_estado_vehiculo;
        @BindView(R.id.iv_modelo_vehiculo)
        ImageView iv_modelo_vehiculo;
        @BindView(R.id.tv_modelo_vehiculo)
        TextView tv_modelo_vehiculo;
        @BindView(R.id.tv_placa_vehiculo)
        TextView tv_placa_vehiculo;
        @BindView(R.id.llVehiculo)
        LinearLayout llVehiculo;
        @BindView(R.id.btnVehiculoDetalle)
        ImageView btnVehiculoDetalle;
        @BindView(R.id.btnVehiculoMap)
        ImageView btnVehiculoMap;
        @BindView(R.id.btnParqueoSafe)
        ImageView btnParqueoSafe;

        // Datos de esta vista
        public Vehiculo data;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Sends the vehicle and user ids to the parking query along with the bearer token and an app
     * key. The response is handled later in the callback, not within this method.
     */
    private void registrarParqueo(Long vehiculoId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("vehiculoId", vehiculoId);
        map.put("usuarioId", (long) mPreferences.getUser_id());

        Call<ObjectResponse<ArrayList<Parqueo>>> call = Configuration.getInstance().getCalnevanApi().consultarParqueo(map,
                mPreferences.getBearer_token(), "CALNEVAN_SVR_PLUS");
        call.enqueue(new Callback<ObjectResponse<ArrayList<Parqueo>>>() {
            @Override
            public void onResponse(@NonNull Call<ObjectResponse<ArrayList<Parqueo>>> call, @NonNull Response<ObjectResponse<ArrayList<Parqueo>>> response) {
                // Non-successful responses are ignored, and local data stays as it was.
                if (response.isSuccessful()) {
                    Log.d(TAG, "requestParqueos: OK");
                    ArrayList<Parqueo> parqueos = response.body().getResultado();
                    if (parqueos.size() > 0) {
                        Log.d(TAG, "Parqueo vehiculoId" + parqueos.get(parqueos.size() - 1).getVehiculoId());
                        // Only the last element is kept, so afterwards the table holds at most
                        // that parking. Example: local ids 5 and 7 with a last remote id of 7
                        // leaves only 7. Reset on each response so the sync only sees entries
                        // from this response.
                        parqueoArrayList = new ArrayList<>();
                        parqueoArrayList.add(parqueos.get(parqueos.size() - 1));
                        actualizarDatosLocalesParqueo(parqueoArrayList);
                    }
                    // An empty result clears every row of the parking table, not only this
                    // vehicle's rows.
                    if (parqueos.size() == 0) {
                        resolver.delete(Contract.CONTENT_URI_PARQUEO, null, null);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ObjectResponse<ArrayList<Parqueo>>> call, @NonNull Throwable t) {
                // Network failures are only printed; local data is left untouched.
                t.printStackTrace();
            }
        });
    }

    /**
     * Makes the local parking table match the given list, all in one batch. Local rows whose
     * parqueoId is in the list are updated if they differ, local rows missing from it are deleted,
     * and list entries with no local row are inserted. Example: local ids 3 and 8 with list ids 8
     * and 9 gives an update check on 8, a delete of 3 and an insert of 9.
     */
    private void actualizarDatosLocalesParqueo(ArrayList<Parqueo> listParqueo_remota) {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();

        Uri uri = null;

        // Generar una tabla Hash de los datos remotos para un acceso más rápido
        LongSparseArray<Parqueo> parqueoPlusmap = new LongSparseArray<>();
        for (Parqueo parqueo : listParqueo_remota) {
            // Keyed by parqueoId; if an id appears twice in the list, only the later entry is
            // kept.
            parqueoPlusmap.put(parqueo.getParqueoId(), parqueo);
        }

        // Consultar datos locales de la tabla TB_PARQUEO
        Cursor cursor = resolver.query(Contract.CONTENT_URI_PARQUEO, null, "parqueoId IS NOT NULL", null, null);
        Log.i(TAG, "Se encontraron " + cursor.getCount() + " registros locales.");

        while (cursor.moveToNext()) {
            Parqueo matchRemotoParqueo = null;
            Parqueo parqueoLocalWhitId = new Parqueo(cursor);

            // Obtener un Parqueo remoto usando el registro local actual
            matchRemotoParqueo = parqueoPlusmap.get(parqueoLocalWhitId.getParqueoId());
            if (matchRemotoParqueo != null) {
                // Esta entrada existe, comprobar si hay necesidad de actualizar
                // Eliminar esta entrada de la tabla de hash para que al final de este bucle,
                // solo queden nuevas entradas.
                parqueoPlusmap.remove(parqueoLocalWhitId.getParqueoId());
                // Uri del registro local
                uri = Contract.CONTENT_URI_PARQUEO.buildUpon()
                        .appendPath(String.valueOf(parqueoLocalWhitId.getParqueoId())).build();

                // Change detection relies on Parqueo.equals; when it reports equality, no
                // operation is queued.
                if (!matchRemotoParqueo.equals(parqueoLocalWhitId)) {
                    Log.i(TAG, "Programando actualización de: " + uri);
                    batch.add(ContentProviderOperation.newUpdate(Contract.CONTENT_URI_PARQUEO)
                            .withSelection("parqueoId=" + parqueoLocalWhitId.getParqueoId(), null)
                            .withValue("latitud", matchRemotoParqueo.getLatitud())
                            .withValue("longitud", matchRemotoParqueo.getLongitud())
                            .withValue("duracion", matchRemotoParqueo.getDuracion())
                            .withValue("radio", matchRemotoParqueo.getRadio())
                            .withValue("fechaInicio", matchRemotoParqueo.getFechaInicio())
                            .withValue("vehiculoId", matchRemotoParqueo.getVehiculoId())
                            .withValue("usuarioId", matchRemotoParqueo.getUsuarioId())
                            .withValue("estado", matchRemotoParqueo.getEstado())
                            .build());
                } else {
                    Log.i(TAG, "No hay acciones para este registro: " + uri);
                }
            } else {
                // Dado que el Parqueo no existe en los datos remotos, se elimina el registro.
                uri = Contract.CONTENT_URI_PARQUEO.buildUpon()
                        .appendPath(String.valueOf(parqueoLocalWhitId.getParqueoId())).build();
                Log.i(TAG, "Programando eliminación de: " + uri);
                batch.add(ContentProviderOperation.newDelete(Contract.CONTENT_URI_PARQUEO)
                        .withSelection("parqueoId=" + parqueoLocalWhitId.getParqueoId(), null)
                        .build());
            }
        }
        cursor.close();

        // Cargar nuevas entradas
        for (int i = 0; i < parqueoPlusmap.size(); i++) {
            Parqueo parqueo = parqueoPlusmap.valueAt(i);
            Log.i(TAG, "Programando inserción de: " + parqueo.getParqueoId());
            batch.add(ContentProviderOperation.newInsert(Contract.CONTENT_URI_PARQUEO)
                    .withValue("parqueoId", parqueo.getParqueoId())
                    .withValue("latitud", parqueo.getLatitud())
                    .withValue("longitud", parqueo.getLongitud())
                    .withValue("duracion", parqueo.getDuracion())
                    .withValue("radio", parqueo.getRadio())
                    .withValue("fechaInicio", parqueo.getFechaInicio())
                    .withValue("vehiculoId", parqueo.getVehiculoId())
                    .withValue("usuarioId", parqueo.getUsuarioId())
                    .withValue("estado", parqueo.getEstado())
                    .build());
        }
        Log.i(TAG, "Aplicando operaciones...");
        try {
            // If the batch fails, the exception is printed and not rethrown, so the notification
            // below still goes out.
            resolver.applyBatch("com.calnevan.comsatelsvr.plus", batch);
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }
        // Tells observers of the parking URI to reload, whether or not the batch succeeded. The
        // false argument means no network sync is requested for the change.
        resolver.notifyChange(Contract.CONTENT_URI_PARQUEO, null, false);
        Log.i(TAG, "Sincronización finalizada TB_PARQUEO.");
    }

}
