/*
 * Binds each MenuItemModel to a menu_row view: an icon looked up by drawable name, a label, and a
 * count that is visible only for account entries. Each holder installs one click listener when it
 * is created. At click time that listener reports the row's current adapter position to the
 * menuClickListenner, so rebinding needs no new listener.
 */
package com.albeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albeto.models.MenuItemModel;

import java.util.ArrayList;

/**
 * Shows the drawer's entries. The list is held by reference, so whoever changes it must call the
 * matching notify method.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MenuViewHolder> {

    /**
     * Size and positions are read from this list on every call, so they follow any change the
     * caller makes to it.
     */
    private ArrayList<MenuItemModel> menuItems;
    private Context context;
    private menuClickListenner listenner;

    public RecyclerAdapter(ArrayList<MenuItemModel> data, Context context, menuClickListenner listenner) {
        menuItems = data;
        this.context = context;
        this.listenner = listenner;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_row, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        MenuItemModel item = menuItems.get(position);
        // Images are named as "@drawable/home"; the name is looked up without the leading '@'.
        holder.iv_icon.setImageResource(context.getResources()
                .getIdentifier(item.getImage().replace("@", ""), null, context.getPackageName()));
        holder.tv_name.setText(item.getName());
        // Only account entries show their notification count.
        holder.tv_count.setVisibility(item.getAccount() ? View.VISIBLE : View.GONE);
        // The text is set even when hidden, so a recycled row never keeps another item's count.
        holder.tv_count.setText(String.valueOf(item.getAmmount()));
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_icon;
        private TextView tv_name;
        private TextView tv_count;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_count = itemView.findViewById(R.id.tv_count);
            // getAdapterPosition can return NO_POSITION (-1) while the adapter is changing, and
            // the listener receives that value unchanged.
            itemView.setOnClickListener(view -> listenner.onItemClick(view, getAdapterPosition()));
        }
    }

    public interface menuClickListenner {
        void onItemClick(View view, int position);
    }
}
