/*
 * Stand-in for the maker's library (com.example.appcenter): the grid of promoted apps, one cell
 * per app with its name; a tap opens the app's link.
 */
package com.example.appcenter.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.model.AdModel;

import java.util.ArrayList;

public class SplashAdAdapter extends RecyclerView.Adapter<SplashAdAdapter.Holder> {
    private final Context context;
    private final ArrayList<AdModel> ads;

    public SplashAdAdapter(Context context, ArrayList<AdModel> ads) {
        this.context = context;
        this.ads = ads;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight(120);
        cell.setPadding(8, 8, 8, 8);
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final AdModel ad = ads.get(position);
        holder.name.setText(ad.getName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getApp_link())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
