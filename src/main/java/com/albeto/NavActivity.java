/*
 * Hosts the app's navigation drawer and swaps the content area (flcontent) between web-page
 * fragments, account screens and a QR screen. At creation it reads the saved language and accounts
 * through DatabaseAccess, builds the localized drawer list in setUpMenuItems, inserts one login
 * entry per account from index 2, and picks the first screen in setUpFirstTimeEntered. Drawer
 * clicks dispatch on each entry's URL, where the strings "account", "share", "rate" and "language"
 * act as commands rather than pages. Fragments call back through the three listener interfaces to
 * switch screens or rebuild the list. Every path shares the menuItem and accounts lists, and the
 * index lookups depend on their layout.
 */
package com.albeto;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albeto.models.Accounts;
import com.albeto.models.MenuItemModel;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONException;

public class NavActivity extends AppCompatActivity implements AccountSettingsFragment.fragmentEventListenner,EmptyAccountFragment.EmptyAccfragmentEventListenner, QrFragment.QrFragmentListenner{

    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private TextView toolbarTile;
    private RecyclerAdapter.menuClickListenner listenner;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Drawer rows in display order: index 0 is the home page, 1 the "account" command, then one
     * entry per account, then register, share, rate, about, privacy and language. The index
     * lookups in setUpFirstTimeEntered and updateRegFragment rely on this layout.
     */
    private ArrayList<MenuItemModel> menuItem = new ArrayList<>();
    private DatabaseAccess databaseAccess;
    private FragmentManager fm;
    /**
     * In-memory copy of the stored accounts. updateRegFragment only finds the register row when
     * its size matches the number of account rows in menuItem.
     */
    ArrayList<Accounts> accounts;
    /**
     * The fragment most recently placed in flcontent; each navigation path overwrites it.
     */
    private Fragment fragment;
    private String lang;
    /**
     * dialogTitle, dialogMessage and freeStatusError are filled in by setUpMenuItems for the
     * current language. They hold no text until it has run.
     */
    private String dialogTitle;
    private String dialogMessage;
    private  String freeStatusError;
    private ReviewManager manager;
    /**
     * Stays null until the asynchronous request in initReviewManager succeeds; startReviewFlow
     * checks it before launching.
     */
    private ReviewInfo reviewInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        //setting up database access for the first time app runs
        databaseAccess = DatabaseAccess.getInstance(this);
        // The database is opened and closed around each read, a pattern repeated throughout this
        // class.
        databaseAccess.open();
        lang = databaseAccess.getLang();
        databaseAccess.close();

        toolbar = findViewById(R.id.toolBar);

        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        drawerLayout  = findViewById(R.id.drawerLayout);

        // Tells the RecyclerView that content changes do not change its own size, so it can skip a
        // full relayout on item updates.
        recyclerView.setHasFixedSize(true);

        try {
            // Must run after recyclerView has its layout manager, because it attaches the adapter.
            // It also creates the click listener passed to that adapter.
            setUpAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The toggle links the toolbar's home button to the drawer. The two strings are the
        // accessibility descriptions for the open and closed states.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,R.string.drawer_open,R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // toolbarTile and fm are assigned here and below, before setUpFirstTimeEntered runs,
        // because every branch of that method uses fm and several use toolbarTile.
        toolbarTile = toolbar.findViewById(R.id.tv_test);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_homeic);
        // The built-in title stays empty; the tv_test TextView inside the toolbar shows the screen
        // title instead.
        getSupportActionBar().setTitle("");
        fm=getSupportFragmentManager();


        // On a fresh start a first screen is chosen. On recreation the FragmentManager has already
        // restored the content fragment, so only the reference is taken, and the restored page is
        // not replaced.
        if (savedInstanceState == null) {
            setUpFirstTimeEntered();
        } else {
            fragment = fm.findFragmentById(R.id.flcontent);
        }

        initReviewManager();
        checkPermition();
    }


    private void initReviewManager() {
        manager = ReviewManagerFactory.create(this);
        // Fetches the ReviewInfo ahead of time, so the "rate" item can launch the review flow
        // without waiting. On failure reviewInfo stays null and that item does nothing.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                reviewInfo = task.getResult();
            }else {
                Toast.makeText(this, "Review failed", Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void checkPermition() {
        // Asks for camera access at startup through Dexter. Granted and denied outcomes are only
        // logged, and nothing here depends on them.
        Dexter.withContext(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                        Log.e("permition","PermissionGrantedResponse");
                    }

                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        Log.e("permition","PermissionDeniedResponse");
                    }

                    @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        Log.e("permition","onPermissionRationaleShouldBeShown");
                        // Continues the request without a custom rationale screen, so the system
                        // permission dialog is still shown.
                        token.continuePermissionRequest();
                    }
                }).check();
    }


    private void setUpFirstTimeEntered() {
        databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        lang = databaseAccess.getLang();
        databaseAccess.close();
        // Publishes the language in the shared Globalvars field, for code that reads it from
        // outside this activity.
        Globalvars.language = lang;
        // Chooses the first screen. If a new account was just added, it opens that account's page.
        // With no accounts it opens home; with one, that account's page if its status allows it.
        // With two or more it opens the account list.
        if(Globalvars.newAccAdded==true)
        {
            // The last element of accounts is taken as the newest account.
            Accounts newestAccount = accounts.get(accounts.size()-1);
            FragmentTransaction ft = fm.beginTransaction();
            // Login URL format shared with setUpAdapter and setUpAccounts: Code, LoginID, IsApp=1
            // and Lgg=language. The LoginID parameter is read back later to look up the account's
            // status.
            String url="https://cpanel.residences.example/dLogin.aspx?Code="+newestAccount.getCode()+"&LoginID="+newestAccount.getAccountID()+"&IsApp=1"+"&Lgg="+lang;
            fragment = new homeFragment(url);
            ft.replace(R.id.flcontent, fragment);
            ft.commit();
            toolbarTile.setText(newestAccount.getResidencyName());
        }
        else  if (accounts.size() == 0) {
            FragmentTransaction ft = fm.beginTransaction();
            // Index 0 is the home page entry in every language list.
            fragment = new homeFragment(menuItem.get(0).getUrl());
            ft.replace(R.id.flcontent, fragment);
            ft.commit();
        }
        else  if (accounts.size() == 1) {
            databaseAccess = DatabaseAccess.getInstance(this);
            databaseAccess.open();
            // checkStatus gives false for an account that is not allowed in the mobile app. In
            // that case the error toast is shown and home is opened instead.
            boolean status=databaseAccess.checkStatus(accounts.get(0).getAccountID());
            databaseAccess.close();
            if(status==true){
                FragmentTransaction ft = fm.beginTransaction();
                String url="https://cpanel.residences.example/dLogin.aspx?Code="+accounts.get(0).getCode()+"&LoginID="+accounts.get(0).getAccountID()+"&IsApp=1"+"&Lgg="+lang;
                System.out.println("nano jb "+url);
                fragment = new homeFragment(url);
                ft.replace(R.id.flcontent, fragment);
                ft.commit();
                toolbarTile.setText(accounts.get(0).getResidencyName());
            }
            else {
                Toast.makeText(this, freeStatusError, Toast.LENGTH_SHORT).show();
                FragmentTransaction ft = fm.beginTransaction();
                fragment = new homeFragment(menuItem.get(0).getUrl());
                ft.replace(R.id.flcontent, fragment);
                ft.commit();
            }

        }
        else{
            FragmentTransaction ft = fm.beginTransaction();
            fragment = new AccountSettingsFragment();
            ft.replace(R.id.flcontent, fragment);
            ft.commit();
            // Index 1 is the "account" command row, so its label ("My Accounts" or its
            // translation) becomes the title.
            toolbarTile.setText(menuItem.get(1).getName());
            drawerLayout.closeDrawer(GravityCompat.START);
        }

    }

    private void  setOnClickListener()
    {
        // Single listener shared by every drawer row. It branches first on whether the row is an
        // account entry, then on the command strings stored as the row's URL.
        listenner = new RecyclerAdapter.menuClickListenner() {
            @Override
            public void onItemClick(View view, int position) {
                if (menuItem.get(position).getAccount()==true)
                {
                    String url=menuItem.get(position).getUrl();
                    Uri uri = Uri.parse(url);
                    // Recovers the account ID from the login URL built in setUpAdapter. For
                    // example, ...&LoginID=42&IsApp=1... gives "42".
                    String loginId = uri.getQueryParameter("LoginID");
                    //checking the current status of that account if free or not
                    databaseAccess = DatabaseAccess.getInstance(NavActivity.this);
                    databaseAccess.open();
                    // A fresh read is used only to find the residency name for the title; the
                    // accounts field is left unchanged.
                    ArrayList<Accounts> accountsList=databaseAccess.getAccounts();
                    boolean status=databaseAccess.checkStatus(loginId);
                    databaseAccess.close();
                    if(status==true) {
                        FragmentTransaction ft = fm.beginTransaction();
                        fragment = new homeFragment(menuItem.get(position).getUrl());
                        ft.replace(R.id.flcontent, fragment);
                        ft.commit();
                        // Position 0 is the home row. Account rows start at index 2, so this
                        // branch always searches for the matching account name.
                        if(position!=0) {
                            for (Accounts obj : accountsList) {
                                if (obj.getAccountID().equals(loginId)) {
                                    toolbarTile.setText(obj.getResidencyName());
                                }
                            }
                        }
                        else
                            toolbarTile.setText("");
                    }
                    else {
                        Log.e("account state","status "+status);
                        Toast.makeText(NavActivity.this, freeStatusError, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                if(menuItem.get(position).getUrl().equals("share"))
                {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The share text is the recommendation line followed by the store link,
                        // sent through a chooser so the user picks the target app.
                        String shareBody = "\nLet me recommend you this application\n\n";
                        String shareSub = "https://play.google.com/store/apps/details?id=com.albeto";
                        intent.putExtra(Intent.EXTRA_SUBJECT, "ResidenceApp");
                        intent.putExtra(Intent.EXTRA_TEXT, shareBody+shareSub);
                        startActivity(Intent.createChooser(intent, "choose one"));
                    } catch(Exception e) {
                    }
                }
                else if(menuItem.get(position).getUrl().equals("rate"))
                {
                    startReviewFlow();
                }
                else if(menuItem.get(position).getUrl().equals("account"))
                {
                    databaseAccess = DatabaseAccess.getInstance(NavActivity.this);
                    databaseAccess.open();
                    // Reassigns the accounts field from the database, so its size once more
                    // matches the stored account count. An empty result shows EmptyAccountFragment
                    // instead of the list.
                    accounts = databaseAccess.getAccounts();
                    databaseAccess.close();
                    if(accounts.size()>0) {
                        FragmentTransaction ft = fm.beginTransaction();
                        fragment = new AccountSettingsFragment();
                        ft.replace(R.id.flcontent, fragment);
                        ft.commit();
                        toolbarTile.setText(menuItem.get(position).getName());
                    }
                    else {
                        FragmentTransaction ft = fm.beginTransaction();
                        fragment = new EmptyAccountFragment();
                        ft.replace(R.id.flcontent, fragment);
                        ft.commit();
                        toolbarTile.setText(menuItem.get(position).getName());

                    }
                }
                else if(menuItem.get(position).getUrl().equals("language")){
                    setUpDialogBox();
                }
                else {
                    FragmentTransaction ft = fm.beginTransaction();
                    fragment = new homeFragment(menuItem.get(position).getUrl());
                    ft.replace(R.id.flcontent, fragment);
                    ft.commit();
                    // The home row gets a blank title; every other page row shows its own label.
                    if(position!=0)
                        toolbarTile.setText(menuItem.get(position).getName());
                    else
                        toolbarTile.setText("");
                }
                // Runs after every branch, including a blocked account, a share and the language
                // dialog, so the drawer always closes on a click.
                drawerLayout.closeDrawer(GravityCompat.START);

            }
        };
    }
    

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer's open or closed state after any state restore in
        // onCreate.
        drawerToggle.syncState();
    }


    //initializing menu items and data base access
    public void setUpAdapter() throws JSONException {


        //initializing database access andaccount list variable
        databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        // Copies the list returned by the database into a new ArrayList, which the class then
        // changes freely.
        accounts = new ArrayList<>(databaseAccess.getAccounts());
        lang = databaseAccess.getLang();
        databaseAccess.close();

        // Fixed items must exist before the loop, which inserts account rows at index 2 and so
        // needs at least two items already present.
        setUpMenuItems();

        for (int i = 0; i < accounts.size(); i++) {
            Log.e("accounts",accounts.get(i).toString());
            String url="https://cpanel.residences.example/dLogin.aspx?Code="+accounts.get(i).getCode()+"&LoginID="+accounts.get(i).getAccountID()+"&IsApp=1"+"&Lgg="+lang;
            // Each account row shows the person and residency names on two lines.
            // getNotificationAmmount() must hold a decimal integer string, because
            // Integer.parseInt throws otherwise.
            MenuItemModel obj = new MenuItemModel(accounts.get(i).getPersonName()+", \n"+accounts.get(i).getResidencyName(),"@drawable/ic_blank",url, true, false,Integer.parseInt(accounts.get(i).getNotificationAmmount()));
            // Inserting at i+2 keeps the accounts in their stored order between the "account" row
            // and the register row. With two accounts they land at 2 and 3, and register moves to
            // 4.
            menuItem.add(i+2, obj);
        }

        setOnClickListener();
        adapter = new RecyclerAdapter(menuItem, NavActivity.this,listenner);
        recyclerView.setAdapter(adapter);
    }




    /**
     * Rebuilds the account rows after setUpMenuItems has refilled menuItem. Unlike setUpAdapter,
     * it sets every row's count to 0 and does not attach an adapter.
     */
    public void setUpAccounts()
    {
        accounts.clear();
        databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        // accounts is replaced here by a new list from the database, which makes the clear() above
        // redundant for the new contents.
        accounts = new ArrayList<>(databaseAccess.getAccounts());
        lang = databaseAccess.getLang();
        databaseAccess.close();
        for (int i = 0; i < accounts.size(); i++) {
            String url="https://cpanel.residences.example/dLogin.aspx?Code="+accounts.get(i).getCode()+"&LoginID="+accounts.get(i).getAccountID()+"&IsApp=1"+"&Lgg="+lang;
            MenuItemModel obj = new MenuItemModel(accounts.get(i).getPersonName()+",\n"+accounts.get(i).getResidencyName(),"@drawable/ic_blank",url, true, false,0);
            menuItem.add(i+2, obj);
            Log.e("accounts",accounts.toString());

        }
    }

    public void setUpMenuItems()
    {
        // Only "fr", "ar" and "en" produce entries, and all three add the same eight items in the
        // same order. The fixed indices used elsewhere rely on that order.
        if(lang.equals("fr"))
        {
            menuItem.add(new MenuItemModel("Menu Principale","@drawable/home", "https://register.residences.example/homefr.html?IsApp=1", false, true,0));
            menuItem.add(new MenuItemModel("Mes Comptes","@drawable/myaccounts","account", false, true,0));
            menuItem.add(new MenuItemModel("Enregistrer une nouvelle résidence","@drawable/registerresidence", "https://register.residences.example/indexmfr.htm?IsApp=1", false, true,0));
            menuItem.add(new MenuItemModel("Partager","@drawable/share","share", false, true,0));
            menuItem.add(new MenuItemModel("Evaluez Nous","@drawable/rate","rate",false, true,0));
            menuItem.add(new MenuItemModel("À propos","@drawable/aboutmenu","https://register.residences.example/aboutmfr.html?IsApp=1", false, true,0));
            menuItem.add(new MenuItemModel("Intimité","@drawable/privacy", "https://register.residences.example/privacymfr.html?IsApp=1", false, true,0));
            menuItem.add(new MenuItemModel("Changer de Langue","@drawable/aboutmenu","language", false, true,0));
            dialogTitle="Changer de Langue";
            dialogMessage="Choisir une Langue";
            // Message shown when checkStatus rejects an account.
            freeStatusError="Ce compte n'est pas autorisé sur l'application mobile. Contactez l'administrateur.";
        }
        else if(lang.equals("ar")) {
            menuItem.add(new MenuItemModel("الصفحة الرئسية","@drawable/home", "https://register.residences.example/homear.html?IsApp=1", false, true, 0));
            menuItem.add(new MenuItemModel("حساباتي","@drawable/myaccounts", "account", false, true, 0));
            menuItem.add(new MenuItemModel("تسجيل سكن جديد","@drawable/registerresidence", "https://register.residences.example/indexmar.htm?IsApp=1", false, true, 0));
            menuItem.add(new MenuItemModel("مشاركة","@drawable/share", "share", false, true, 0));
            menuItem.add(new MenuItemModel("قيمنا","@drawable/rate", "rate", false, true, 0));
            menuItem.add(new MenuItemModel("من نحن","@drawable/aboutmenu", "https://register.residences.example/aboutmar.html?IsApp=1", false, true, 0));
            menuItem.add(new MenuItemModel("خصوصية","@drawable/privacy", "https://register.residences.example/privacymar.html?IsApp=1", false, true, 0));
            menuItem.add(new MenuItemModel("تغيير اللغة","@drawable/aboutmenu","language", false, true,0));
            dialogTitle="اختيار لغة";
            dialogMessage="تغيير اللغة";
            freeStatusError="هذا الحساب غير مسموح به على تطبيق الجوال. اتصل بالمسؤول.";

        }
        else if(lang.equals("en")) {
            menuItem.add(new MenuItemModel("Home","@drawable/home", "https://register.residences.example/home.html?IsApp=1", false, true, 0));
            menuItem.add(new MenuItemModel("My Accounts","@drawable/myaccounts", "account", false, true, 0));
            menuItem.add(new MenuItemModel("Register New Residence","@drawable/registerresidence", "https://register.residences.example/indexm.htm?IsApp=1", false, true, 0));
            menuItem.add(new MenuItemModel("Share","@drawable/share", "share", false, true, 0));
            menuItem.add(new MenuItemModel("Rate Us","@drawable/rate", "rate", false, true, 0));
            menuItem.add(new MenuItemModel("About Us","@drawable/aboutmenu", "https://register.residences.example/aboutm.html?IsApp=1", false, true, 0));
            menuItem.add(new MenuItemModel("Privacy","@drawable/privacy", "https://register.residences.example/privacym.html?IsApp=1", false, true, 0));
            menuItem.add(new MenuItemModel("Change Language","@drawable/aboutmenu","language", false, true,0));
            dialogTitle="Change Language";
            dialogMessage="Pick a Language";
            freeStatusError="This account is not allowed on Mobile App. Contact administrator.";


        }
    }


    /**
     * Shows a three-button language picker. Each button runs the same sequence and differs only in
     * the code it stores and the title alignment it sets.
     */
    public void setUpDialogBox()
    {
        PrettyDialog pDialog = new PrettyDialog(this);
        pDialog

                .setTitle(dialogTitle)
                .setMessage(dialogMessage)
                .setIcon(R.drawable.aboutmenu)
                .setAnimationEnabled(true)
                .setGravity(Gravity.CENTER)

                .addButton(
                        "English",
                        R.color.pdlg_color_white,
                        R.color.maincolor,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                databaseAccess = DatabaseAccess.getInstance(NavActivity.this);
                                databaseAccess.open();
                                // Saves the choice first; setUpAccounts and setUpFirstTimeEntered
                                // both read the language back from the database.
                                databaseAccess.changeLang("en");
                                databaseAccess.close();
                                pDialog.dismiss();
                                // The list is cleared before the rebuild, which would otherwise
                                // duplicate every entry. lang is set before setUpMenuItems because
                                // that method branches on it, and menu items come before
                                // setUpAccounts because account rows are inserted at index 2.
                                menuItem.clear();
                                accounts.clear();
                                lang="en";
                                setUpMenuItems();
                                setUpAccounts();
                                adapter.notifyDataSetChanged();
                                // Reopens a first screen in the new language, following the same
                                // branches as at startup.
                                setUpFirstTimeEntered();
                                toolbarTile.setGravity(Gravity.LEFT);
                            }
                        }
                )

                .addButton(
                        "العربية",
                        R.color.pdlg_color_white,
                        R.color.maincolor,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                databaseAccess = DatabaseAccess.getInstance(NavActivity.this);
                                databaseAccess.open();
                                databaseAccess.changeLang("ar");
                                databaseAccess.close();
                                pDialog.dismiss();
                                menuItem.clear();
                                accounts.clear();
                                lang="ar";
                                setUpMenuItems();
                                setUpAccounts();
                                adapter.notifyDataSetChanged();
                                setUpFirstTimeEntered();
                                // Arabic is written right to left, so the title aligns to the
                                // right. The other two buttons set LEFT.
                                toolbarTile.setGravity(Gravity.RIGHT);
                            }
                        }
                )
                .addButton(
                        "Francais",
                        R.color.pdlg_color_white,
                        R.color.maincolor,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                databaseAccess = DatabaseAccess.getInstance(NavActivity.this);
                                databaseAccess.open();
                                databaseAccess.changeLang("fr");
                                databaseAccess.close();
                                pDialog.dismiss();
                                menuItem.clear();
                                accounts.clear();
                                lang="fr";
                                setUpMenuItems();
                                setUpAccounts();
                                adapter.notifyDataSetChanged();
                                setUpFirstTimeEntered();
                                toolbarTile.setGravity(Gravity.LEFT);
                            }
                        }
                )

                .show();
    }

    /**
     * Called from AccountSettingsFragment. A title longer than one character is treated as an
     * account login that must pass the status check. A title of zero or one characters loads the
     * URL directly and leaves the toolbar title unchanged. title must not be null.
     */
    @Override
    public void changeFragment(String url, String title) {

            if(title.length()>1) {
            // Reads the account ID from the URL's LoginID parameter, as the drawer click does.
            String loginId = Uri.parse(url).getQueryParameter("LoginID");

            Log.e("changeFragemnt",url+"  "+loginId);

            //checking the current status of that account if free or not
            databaseAccess = DatabaseAccess.getInstance(NavActivity.this);
            databaseAccess.open();
            boolean status=databaseAccess.checkStatus(loginId);
            databaseAccess.close();
            if(status==true) {
                // Empties the in-memory account list before opening the page; it stays empty until
                // a later reload such as the "account" drawer command or setUpAccounts.
                accounts.clear();
                FragmentTransaction ft = fm.beginTransaction();
                fragment = new homeFragment(url);
                ft.replace(R.id.flcontent, fragment);
                ft.commit();
                toolbarTile.setText(title);
            }
            else {
                Toast.makeText(this, freeStatusError, Toast.LENGTH_SHORT).show();
            }

        }
        else {
                accounts.clear();
                FragmentTransaction ft = fm.beginTransaction();
                fragment = new homeFragment(url);
                ft.replace(R.id.flcontent, fragment);
                ft.commit();
            }
    }

    /**
     * Removes a deleted account's drawer row. The row is found by matching LoginID among account
     * rows only, and the last match wins.
     */
    @Override
    public void updateAdapter(Accounts account) {
        // The account's entry is the one whose login URL carries its LoginID; position 2 is
        // removed if none does.
        int adapterpos=2;
        for(int i=0;i<menuItem.size();i++)
        {
         if(menuItem.get(i).getAccount() && account.getAccountID().equals(Uri.parse(menuItem.get(i).getUrl()).getQueryParameter("LoginID"))) adapterpos=i;
        }
        // The in-memory entry is found by its account ID, as the row above was.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getAccountID().equals(account.getAccountID())) accounts.remove(i);
        }
        // Example: with rows [home, account, A(LoginID=7), B(LoginID=9), register, ...] and
        // account 9, adapterpos is 3. Row 3 is removed, and the range call rebinds rows 3 to the
        // end, which have each shifted up by one.
        menuItem.remove(adapterpos);
        adapter.notifyItemRemoved(adapterpos);
        adapter.notifyItemRangeChanged(adapterpos, menuItem.size() - adapterpos);
    }

    @Override
    public void setQrFragment(String title) {
        // Opens the QR screen for AccountSettingsFragment; qrFragment below does the same for the
        // other listener interface.
        FragmentTransaction ft = fm.beginTransaction();
        fragment = new QrFragment();
        ft.replace(R.id.flcontent, fragment);
        ft.commit();
        toolbarTile.setText(title);
    }

    @Override
    public void switchFragment(String url, String title) {
        // Opens the URL with no status check, unlike changeFragment.
        FragmentTransaction ft = fm.beginTransaction();
        fragment = new homeFragment(url);
        ft.replace(R.id.flcontent, fragment);
        ft.commit();
        toolbarTile.setText(title);
    }

    @Override
    public void qrFragment(String title) {
        FragmentTransaction ft = fm.beginTransaction();
        fragment = new QrFragment();
        ft.replace(R.id.flcontent, fragment);
        ft.commit();
        toolbarTile.setText(title);
    }

    @Override
    public void updateRegFragment() {
        // The register row follows the account rows, which occupy 2 through accounts.size()+1.
        // With three accounts it is at index 5. This holds only while accounts matches the account
        // rows in menuItem.
        MenuItemModel registerItem = menuItem.get(accounts.size() + 2);
        FragmentTransaction ft = fm.beginTransaction();
        fragment = new homeFragment(registerItem.getUrl());
        ft.replace(R.id.flcontent, fragment);
        ft.commit();
        toolbarTile.setText(registerItem.getName());
    }

    @Override
    public void updateMenuAcctouns(String url, String title) {

        // Same rebuild order as the language buttons: clear, fixed items, then account rows from
        // the database. It is followed by opening the given URL with its title.
        menuItem.clear();
        setUpMenuItems();
        setUpAccounts();
        adapter.notifyDataSetChanged();
        FragmentTransaction  ft = fm.beginTransaction();
        fragment = new homeFragment(url);
        ft.replace(R.id.flcontent, fragment);
        ft.commit();
        toolbarTile.setText(title);
    }


    public void startReviewFlow(){

        // Launches only when the prefetch succeeded. Otherwise the "rate" click has no visible
        // effect apart from the drawer closing.
        if (reviewInfo!=null){
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(task -> {
                // Runs when the flow completes, without checking task.isSuccessful(), so the toast
                // appears on every completion.
                Toast.makeText(this, "Rating Success!", Toast.LENGTH_SHORT).show();
            });
        }


    }



}
