/*
 * Shows each stored account as a row in a RecyclerView and sends taps back to a listener the
 * caller supplies. The constructor keeps the caller's own list object, and onBindViewHolder reads
 * that list by position, so whoever changes the list must then call the adapter's notify methods.
 * Each view holder listens on both the whole row and its delete icon. It reports every tap with
 * its adapter position and a type string: "delete" for the icon and "view" for anything else.
 */
package com.albeto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albeto.models.Accounts;

import java.util.ArrayList;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> {


    /**
     * The same list instance the owner holds; row positions index straight into it.
     */
    private ArrayList<Accounts> accounts;
    private AccountAdapter.AccountClickListenner accountClickListenner;

    public AccountAdapter(ArrayList<Accounts> data, AccountClickListenner listenner) {
        accounts= data;
        accountClickListenner = listenner;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.accountsettings_row, parent, false);
        return new AccountViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {

        // The position RecyclerView passes here is always within getItemCount, so get cannot run
        // past the end.
        Accounts account = accounts.get(position);
        holder.tv_num.setText(account.getNotificationAmmount().toString());
        holder.tv_personname.setText(account.getPersonName());
        holder.tv_resname.setText(account.getResidencyName());

    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }


    public class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_resname;
        private TextView tv_num;
        private TextView tv_personname;
        private ImageView iv_delete;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_resname = itemView.findViewById(R.id.tv_resname);
            tv_personname = itemView.findViewById(R.id.tv_personname);
            tv_num = itemView.findViewById(R.id.tv_num);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            // The delete icon and the row itself share this holder as their click listener, so
            // onClick tells them apart by view id.
            iv_delete.setOnClickListener(this);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while a row is being removed or
            // rebound, so the listener must check it before using it as an index.
            if (view.getId() != R.id.iv_delete) {
                accountClickListenner.onAccountObjectClick(view, getAdapterPosition(),"view");
            } else {
                accountClickListenner.onAccountObjectClick(view, getAdapterPosition(),"delete");
            }
        }
    }

    /**
     * Implemented by the adapter's owner. position is the adapter position at tap time, and type
     * is "view" or "delete".
     */
    public interface AccountClickListenner {
        public void onAccountObjectClick(View view, int position,String type);
    }
}
