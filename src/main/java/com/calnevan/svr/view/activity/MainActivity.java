/*
 * Hosts the app's main screen: a toolbar, a navigation drawer whose items swap fragments in the
 * container, and a header showing the user's name. onCreate starts the sync adapter and triggers a
 * sync. It then sets up the drawer toggle and the navigation view, and on a fresh start loads
 * MainFragment and may open a screen chosen by the "ORIGEN" intent extra. Each drawer screen is
 * pushed onto the back stack over MainFragment, and Back clears that stack in one step. The logout
 * item clears stored session values and local data, then restarts the login screen in a new task.
 * SynchronizerService is bound in onStart.
 */
package com.calnevan.svr.view.activity;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calnevan.svr.R;
import com.calnevan.svr.application.BaseActivity;
import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.data.ObjectResponse;
import com.calnevan.svr.provider.Provider;
import com.calnevan.svr.sync.SyncAdapter;
import com.calnevan.svr.sync.SynchronizerService;
import com.calnevan.svr.util.ConnectionBroadcastReceiver;
import com.calnevan.svr.util.Utils;
import com.calnevan.svr.view.fragment.EmergenciaFragment;
import com.calnevan.svr.view.fragment.MainFragment;
import com.calnevan.svr.view.fragment.NotificacionesFragment;
import com.calnevan.svr.view.fragment.PromocionesFragment;
import com.calnevan.svr.view.fragment.ReporteConsolidadoFragment;
import com.calnevan.svr.view.fragment.ReporteRecorridoFragment;
import com.calnevan.svr.view.fragment.ServiciosFragment;
import com.calnevan.svr.view.fragment.VehiculosFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A class for main activity.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Assigned in perfilSeleccionado and null before it. The drawer handlers, the *Metodo helpers
     * and onBackPressed all read it.
     */
    private NavigationView navigationView;


    /**
     * Both callbacks are empty and the binder is never used. With BIND_AUTO_CREATE the binding
     * alone keeps the service created while it is held.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registry sync adapter service
        SyncAdapter.inicializarSyncAdapter(this);

        // Init sync service
        SyncAdapter.sincronizarAhora(this, false);

        // Init toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's navigation icon. The override hides the soft keyboard
        // whenever the drawer finishes opening, so it does not cover the menu.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Utils.hideSoftKeyboard(MainActivity.this);
            }
        };
        drawer.addDrawerListener(toggle);
        // Sets the icon to the drawer's current open or closed state, which can differ after a
        // restore.
        toggle.syncState();
        // Context.getColor is only available from API 23. Older versions use the deprecated
        // Resources.getColor, which gives the same color here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toggle.getDrawerArrowDrawable().setColor(getColor(R.color.gris_2k));
        } else {
            toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.gris_2k));
        }
        //Cambio de icono
        perfilSeleccionado();

        // Must stay after perfilSeleccionado(). The origin handlers read navigationView, which is
        // assigned there, and would throw while it is null. A recreated activity keeps the screens
        // that the fragment manager restores.
        if (savedInstanceState == null) validateOrigens();
    }


    private void cambioTextMenu() {
        MenuItem itemVehiculos = navigationView.getMenu().findItem(R.id.nav_vehiculos);
        itemVehiculos.setTitle(getString(R.string.nav_item_motos));
    }


    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = new Intent(this, SynchronizerService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(mConnection);

    }

    /**
     * The views below are used without null checks. The layout must contain nav_view, and its
     * first header must contain TitleMenu and linearPadre.
     */
    @SuppressWarnings("ConstantConditions")
    private void perfilSeleccionado() {

        ///  INICIO Obtener referencia al NavigationView //
        navigationView = this.findViewById(R.id.nav_view);
        // Item taps go to onNavigationItemSelected in this activity.
        navigationView.setNavigationItemSelectedListener(this);
        ///  FIN Obtener referencia al NavigationView //


        //  INICIO Luego obtenemos una referencia al header.
        View hView = navigationView.getHeaderView(0);

        //  TextView del nombre del usuario
        TextView TitleMenu = hView.findViewById(R.id.TitleMenu);
        TitleMenu.setText(getAppPreferences().getUser_nombre());


        //  Linear Layout padre del header.
        LinearLayout LL_Linear_Padre = hView.findViewById(R.id.linearPadre);

        //  INICIO Modifica el tamaño del Linear_Header_NavView en el acceso
        LinearLayout.LayoutParams Linear_Header_NavView = (LinearLayout.LayoutParams) LL_Linear_Padre.getLayoutParams();
        // getDimension returns pixels as a float and the cast drops the fraction. Because this
        // runs in onCreate, before the first layout, the params are changed in place without a
        // requestLayout call.
        Linear_Header_NavView.height = (int) getResources().getDimension(R.dimen.nav_header_alt_plus);
        // FIN

    }

    /**
     * MainFragment replaces the container without a back stack entry, so it stays as the base. Any
     * screen opened from ORIGEN is pushed on top, and Back returns to it.
     */
    private void validateOrigens() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contenedor, new MainFragment())
                .commit();

        // For example, ORIGEN 321 calls NotificacionesMetodo, which pushes NotificacionesFragment
        // and checks that item. A missing extra, or any value other than 123, 321 or 147, leaves
        // only MainFragment.
        if (getIntent().hasExtra("ORIGEN")) {
            int extra = getIntent().getIntExtra("ORIGEN", 0);
            if (extra == 123) {
                EmergenciaMetodo();
            }
            if (extra == 321) {
                NotificacionesMetodo();
            }
            if (extra == 147) {
                PromocionesMetodo();
            }
        }

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first. Only when it is closed does Back act on the fragments.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                // Every drawer screen adds one entry, and this pops all of them, not just the
                // last. After opening Services and then Emergency, one Back press returns to
                // MainFragment, so the home item is checked again.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                navigationView.setCheckedItem(R.id.nav_inicio);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each item either clears the back stack (home), pushes a new fragment, or logs out. Every
     * path then closes the drawer and checks the tapped item. The *Metodo helpers call this
     * directly with items looked up in the menu.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Assumes every menu item has a title, or toString would throw.
        Log.d(TAG, item.getTitle().toString());
        Fragment fraSelected = null;
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        FragmentManager fm = getSupportFragmentManager();
        switch (id) {
            case R.id.nav_inicio:
                // Home adds no fragment and leaves fraSelected null. It only pops back to
                // MainFragment.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            case R.id.nav_servicios:
                fraSelected = new ServiciosFragment();
                break;
            case R.id.nav_emergencia:
                fraSelected = new EmergenciaFragment();
                break;
            case R.id.nav_reporte_recorrido:
                fraSelected = new ReporteRecorridoFragment();
                break;
            case R.id.nav_notificaciones:
                fraSelected = new NotificacionesFragment();
                break;
            case R.id.nav_promociones:
                fraSelected = new PromocionesFragment();
                break;
            case R.id.nav_reporte_consolidado:
                fraSelected = new ReporteConsolidadoFragment();
                break;
            case R.id.nav_vehiculos:
                fraSelected = new VehiculosFragment();
                break;
            case R.id.nav_cerrarsesion:
                // The local logout starts the login screen, then the notification topic is
                // unsubscribed. The drawer is still closed and the item checked after the switch.
                requestLogoutNotoken();

                FirebaseMessaging.getInstance().unsubscribeFromTopic(Utils.obtenerTopic());
                break;
        }

        // A new instance is pushed on each selection, even when the same item is chosen again, so
        // repeated taps stack up entries until Back clears them all.
        if (fraSelected != null) {
            fm.beginTransaction()
                    .replace(R.id.contenedor, fraSelected)
                    .addToBackStack(null)
                    .commit();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        navigationView.setCheckedItem(id);
        return true;
    }

    /**
     * Logs out using only local state, with no server request. It resets the session values kept
     * in preferences and removes the database file.
     */
    private void requestLogoutNotoken() {
        getAppPreferences().seticonoAlarma(false);
        getAppPreferences().setSession(false);
        getAppPreferences().setLastupdatedate(0L);
        getAppPreferences().setFechaSession(0L);
        getAppPreferences().setFlotaIds(new ArrayList<>());
        getAppPreferences().setUser_id(0);
        getAppPreferences().setBearer_token("");

        deleteDatabase("comsatelsvr.db");

        // getLocalContentProvider returns null unless the provider runs in this process, so the
        // cast and the resetDatabase call depend on that. The client is released right after use.
        ContentProviderClient providerClient = getContentResolver().acquireContentProviderClient("com.calnevan.comsatelsvr.plus");
        Provider provider = (Provider) providerClient.getLocalContentProvider();
        provider.resetDatabase();
        providerClient.release();

        // NEW_TASK together with CLEAR_TASK clears the existing task, so Back from the login
        // screen cannot return to this activity.
        startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Lets code outside the drawer open the vehicles screen with arguments. It is pushed on the
     * back stack like drawer screens, but the checked menu item is not changed.
     */
    public void mostrarVehiculoFragment(Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        VehiculosFragment vehiculosFragment = new VehiculosFragment();

        vehiculosFragment.setArguments(bundle);
        fm.beginTransaction()
                .replace(R.id.contenedor, vehiculosFragment)
                .addToBackStack(null)
                .commit();

    }

    private void requestLogout() {
        if (ConnectionBroadcastReceiver.isConnect()) {
            showDialog(this, "Cargando...");
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
            Configuration.getInstance().cancelPendingRequests(manager);
            String userId = String.valueOf(getAppPreferences().getUser_id());
            String bearer_token = Configuration.getInstance().getPreferences().getBearer_token();
            Configuration.getInstance().getCalnevanApi().logout(userId, bearer_token)
                    .enqueue(new Callback<ObjectResponse>() {
                        @Override
                        public void onResponse(Call<ObjectResponse> call, Response<ObjectResponse> response) {
                            try {
                                if (response.body().getMensaje().equals("Ok")) {
                                    hideDialog();
                                    Log.d("DEV-SALIO", "OK");
                                    getAppPreferences().setSession(false);
                                    getAppPreferences().setLastupdatedate(0);
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                } else {
                                    hideDialog();
                                    Log.d("logout_!200", "YA TE SALISTE");
                                    getAppPreferences().setSession(false);
                                    getAppPreferences().setLastupdatedate(0);
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                }
                            } catch (Exception e) {
                                hideDialog();
                                e.printStackTrace();
                                Log.d("locout_errorResponse", "YA TE SALISTE");
                                getAppPreferences().setSession(false);
                                getAppPreferences().setLastupdatedate(0);
                                startActivity(new Intent(MainActivity.this, LoginActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            }

                        }

                        @Override
                        public void onFailure(Call<ObjectResponse> call, Throwable t) {
                            hideDialog();
                            t.printStackTrace();
                            Log.d("logout_onFailure", "YA TE SALISTE");
                            getAppPreferences().setSession(false);
                            getAppPreferences().setLastupdatedate(0);
                            startActivity(new Intent(MainActivity.this, LoginActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            Log.d("Dev", "volleyerror");

                        }
                    });
        } else {
            ConnectionBroadcastReceiver.showSnack(getCurrentFocus(), this);
        }

    }

    /**
     * Acts as a drawer tap for the home item, including closing the drawer and checking the item.
     * navigationView must already be set.
     */
    public void HomeMetodo() {
        onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_inicio));
    }


    /**
     * validateOrigens calls this for ORIGEN 123 to push the emergency screen and check its item.
     */
    public void EmergenciaMetodo() {
        onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_emergencia));
    }


    public void NotificacionesMetodo() {
        onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_notificaciones));
    }


    /**
     * Same path for ORIGEN 147, pushing PromocionesFragment.
     */
    public void PromocionesMetodo() {
        onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_promociones));
    }


}
