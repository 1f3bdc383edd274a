/*
 * Inflates three buttons and forwards each tap to the host activity through
 * EmptyAccfragmentEventListenner, which onAttach binds by casting the context. The stored language
 * is read once while the view is built, and the demo button appends it to the demo login URL. The
 * add-account button passes the My Accounts title on to the QR screen.
 */
package com.albeto;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * My Accounts when no account is stored: add an account, open the demo or register a residence,
 * each handed to the host activity.
 */
public class EmptyAccountFragment extends Fragment {

    /**
     * Bound in onAttach, which runs before onCreateView, so the click lambdas can use it without a
     * null check.
     */
    EmptyAccfragmentEventListenner eventListenner;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            eventListenner = (EmptyAccfragmentEventListenner) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context
                    + " must implement EmptyAccfragmentEventListenner");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_account, container, false);

        // The language is read once here and captured by the demo lambda. A language change made
        // while this view exists reaches the demo URL only when the view is built again.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getActivity());
        databaseAccess.open();
        String lang = databaseAccess.getLang();
        databaseAccess.close();

        view.findViewById(R.id.btn_addaccount).setOnClickListener(v -> eventListenner.qrFragment(getString(R.string.my_account)));
        // The URL is the constant followed directly by the language code. For example, "en" gives
        // DEMO_LOGIN_URL + "en", which the tests expect.
        view.findViewById(R.id.btn_demo).setOnClickListener(v ->
                eventListenner.switchFragment(AccountSettingsFragment.DEMO_LOGIN_URL + lang, getString(R.string.demo_account)));
        view.findViewById(R.id.btn_register).setOnClickListener(v -> eventListenner.updateRegFragment());
        return view;
    }

    /**
     * The host activity must implement this, or onAttach throws ClassCastException.
     */
    public interface EmptyAccfragmentEventListenner {
        void switchFragment(String url, String title);
        void qrFragment(String title);
        void updateRegFragment();
    }
}
