/*
 * Lists the saved residence accounts and lets the user open one, remove one after confirming, add
 * one, or open a demo account. onAttach requires the host activity to implement
 * fragmentEventListenner, and every screen change goes through that host. onViewCreated loads the
 * accounts and the language code into fields, builds the row click handler, and only then creates
 * the adapter, because the adapter stores the handler it gets at construction. The accounts list
 * is shared with the adapter, so a removal changes the list first and then notifies the adapter.
 */
package com.albeto;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albeto.models.Accounts;

import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;

public class AccountSettingsFragment extends Fragment {

    // The demo residence's login page; the language code is appended.
    static final String DEMO_LOGIN_URL = "https://demo.residence-portal.example/dLogin.aspx?Code=demoresidence&LoginID=YOUR_DEMO_LOGIN_ID&IsApp=1&Lgg=";

    /**
     * The host activity, cast in onAttach. It is used for every fragment switch and to tell the
     * host that an account was removed.
     */
    fragmentEventListenner fragmentEventListenner;


    private Button btn_demo;
    private Button btn_addaccount;
    private RecyclerView acc_recycler;
    private DatabaseAccess databaseAccess;
    /**
     * The same list instance the adapter displays, so adapter positions index into it directly.
     */
    private ArrayList<Accounts> accounts;
    private AccountAdapter adapter;

    private AccountAdapter.AccountClickListenner accountClickListenner;
    /**
     * The language code read from the database. It is appended as the Lgg value of every login URL
     * this fragment builds.
     */
    private String lang;


    // Override onAttach to make sure that the container activity has implemented
    // the callback interface. If not, it throws an exception

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            fragmentEventListenner = (fragmentEventListenner) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context
                    + " must implement onSomeEventListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_settings, container, false);

        btn_addaccount = view.findViewById(R.id.btn_addaccount);
        btn_demo = view.findViewById(R.id.btn_demo);
        acc_recycler = view.findViewById(R.id.acc_recycler);


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Opens the database, reads what the screen needs and closes it again; after that the
        // screen works from the fields.
        databaseAccess = DatabaseAccess.getInstance(getActivity());
        databaseAccess.open();
        accounts = new ArrayList<>(databaseAccess.getAccounts());
        lang =  databaseAccess.getLang();
        databaseAccess.close();

        // Must run before the adapter is built. The adapter keeps the listener reference it is
        // given, so creating the adapter first would hand it null.
        setOnClickListener();

        adapter = new AccountAdapter(accounts,accountClickListenner);
        acc_recycler.setHasFixedSize(true);
        acc_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        acc_recycler.setAdapter(adapter);




        btn_demo.setOnClickListener(v -> {setUpDemoDialogBox();});

        // Adding an account is left to the host, which shows the QR fragment titled with the
        // my_account string.
        btn_addaccount.setOnClickListener(v -> {fragmentEventListenner.setQrFragment(getString(R.string.my_account));});

        btn_addaccount.setText(R.string.add_account);
        btn_demo.setText(R.string.demo_account);

    }

    private void setOnClickListener(){

        // Row handler: type "delete" opens the removal dialog, and any other type opens that
        // account's login page in the host.
        accountClickListenner = (view, position, type) -> {
            // The page shown after the last account is removed, chosen by the global language.
            // "ar" and "fr" each get their own page; any other value gets the default page.
            String url = "https://register.residence-portal.example/home.html";
            if(Globalvars.language.equals("ar")){
                url = "https://register.residence-portal.example/homear.html";
            }else if(Globalvars.language.equals("fr")){
                url = "https://register.residence-portal.example/homefr.html";
            }


            // A row that is being removed or rebound has no position (-1), so its tap is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Accounts singleAccount = accounts.get(position);


            // Built from the account code, the account ID and the stored language, which goes
            // last. For example, lang "en" makes the URL end in Lgg=en.
            String request_url = "https://cpanel.residence-portal.example/dLogin.aspx?Code=" + singleAccount.getCode() + "&LoginID=" + singleAccount.getAccountID() + "&IsApp=1&Lgg="+lang;

            if (!type.equals("delete")) {
              fragmentEventListenner.changeFragment(request_url, singleAccount.getResidencyName());
            } else {
                setUpConfirmDialogBox(singleAccount, position, url);
            }
        };
    }

    /**
     * Asks before opening the demo account. OK dismisses the dialog and asks the host to switch to
     * the demo login page with the stored language appended; Cancel only dismisses.
     */
    public void setUpDemoDialogBox() {

        PrettyDialog pDialog = new PrettyDialog(requireActivity());

        pDialog
                .setTitle(getString(R.string.demo_dialog_title))
                .setMessage(getString(R.string.demo_dialog_message))
                .setIcon(R.drawable.aboutmenu)
                .setAnimationEnabled(true)
                .setGravity(Gravity.CENTER)
                .addButton(
                        getString(R.string.demo_dialog_ok),
                        R.color.pdlg_color_white,
                        R.color.maincolor,
                        () -> {
                            pDialog.dismiss();
                            String request_url = DEMO_LOGIN_URL + lang;
                            fragmentEventListenner.switchFragment(request_url, getString(R.string.demo_account));
                        }
                )
                .addButton(
                        getString(R.string.demo_dialog_cancel),
                        R.color.pdlg_color_white,
                        R.color.maincolor,
                        pDialog::dismiss
                )
                .show();
    }


    /**
     * Confirms removal of one account. On OK the steps run in order: the server drops the device
     * token for that account, the row is deleted from the database, the host is told, and then the
     * list and the adapter are updated. When the last account is gone, the host is sent to the
     * page given as url.
     */
    public void setUpConfirmDialogBox(Accounts account, int position, String url) {

        PrettyDialog prettyDialog = new PrettyDialog(requireActivity());

        prettyDialog
                .setTitle(getString(R.string.demo_dialog_title))
                .setMessage(getString(R.string.remove_dialog_message))
                .setIcon(R.drawable.aboutmenu)
                .setAnimationEnabled(true)
                .setGravity(Gravity.CENTER)
                .addButton(
                        getString(R.string.remove_dialog_ok),
                        R.color.pdlg_color_white,
                        R.color.maincolor,
                        () -> {
                            prettyDialog.dismiss();

                            // The database is reopened here because onViewCreated closed it after
                            // loading.
                            databaseAccess = DatabaseAccess.getInstance(requireActivity());
                            databaseAccess.open();
                            // The token comes from the shared preferences written by getToken or
                            // RegisterDevice. It is null if neither has stored one yet.
                            String token = ApiCallbacks.getCurrentToken(requireActivity());
                            ApiCallbacks.removeToken(getActivity(), account.getAccountID(),token);
                            databaseAccess.deleteAccount(account);
                            fragmentEventListenner.updateAdapter(account);
                            // position was captured when the dialog opened. The list shrinks
                            // before the adapter is notified, so the adapter sees the new size.
                            accounts.remove(position);
                            adapter.notifyItemRemoved(position);
                            // Rebinds the rows after the removed one so their positions stay
                            // current. For example, removing position 1 of 4 leaves 3 items, so 3
                            // - 1 = 2 rows starting at 1 are rebound.
                            adapter.notifyItemRangeChanged(position, accounts.size() - position);
                            databaseAccess.close();
                            // An empty list means no account is left to show, so the host is sent
                            // to the registration page with an empty title.
                            if (accounts.size() == 0) {
                                fragmentEventListenner.changeFragment(url, "");
                            }
                        }
                )
                .addButton(
                        getString(R.string.remove_dialog_cancel),
                        R.color.pdlg_color_white,
                        R.color.maincolor,
                        prettyDialog::dismiss
                )
                .show();

    }

    /**
     * Callbacks the host activity must provide. changeFragment and switchFragment both take a URL
     * and a title, and updateAdapter receives the account that was just deleted.
     */
    public interface fragmentEventListenner {
        void changeFragment(String url, String title);
        void updateAdapter(Accounts account);
        void setQrFragment(String title);
        void switchFragment(String url, String title);
    }
}
