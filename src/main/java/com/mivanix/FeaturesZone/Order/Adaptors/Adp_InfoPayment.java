/*
 * Shows bank payment details, one PaymentInformation per row, using the fixed
 * cell_adp_info_payment layout. Each bind fills only the four value views: card number, sheba
 * number, bank name and holder name. The title views are only looked up and given the app font.
 * Every view uses the bold app typeface, taken from the row view's own context.
 */
package com.mivanix.FeaturesZone.Order.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Objects.PaymentInformation;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

public class Adp_InfoPayment extends RecyclerView.Adapter<Adp_InfoPayment.myHolder> {

    List<PaymentInformation> data= new ArrayList<>();
    Context context;

    /**
     * The list passed in replaces the empty default; getItemCount and onBindViewHolder read it
     * directly, so later changes need an adapter notification.
     */
    public Adp_InfoPayment(List<PaymentInformation> data, Context context) {
        this.data = data;
        this.context = context;

    }

    @NonNull
    @Override
    public myHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_adp_info_payment,parent,false);
        return new myHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myHolder holder, int position) {
        // Each getter result is put straight into setText, so it is read as text.
        holder.valueCart.setText(data.get(position).getNumberCart());
        holder.valueSheba.setText(data.get(position).getNumberSheba());
        holder.valueNameBank.setText(data.get(position).getBankName());
        holder.valueName.setText(data.get(position).getNamePerson());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class myHolder extends RecyclerView.ViewHolder {

        TextView  titleCart,valueCart;
        TextView  titleSheba,valueSheba;
        TextView  titleNameBank,valueNameBank;
        TextView  titleName,valueName;

        public myHolder(@NonNull View itemView) {
            super(itemView);
            titleCart = itemView.findViewById(R.id.title_cart);
            valueCart = itemView.findViewById(R.id.value_cart);
            titleSheba = itemView.findViewById(R.id.title_sheba);
            valueSheba = itemView.findViewById(R.id.value_sheba);
            titleNameBank = itemView.findViewById(R.id.title_name_bank);
            valueNameBank = itemView.findViewById(R.id.value_name_bank);
            titleName = itemView.findViewById(R.id.title_name);
            valueName = itemView.findViewById(R.id.value_name);

            // The typeface is fetched once per holder, when its row is inflated, and shared by all
            // eight text views.
            Typeface tf = Pref.GetFontApp(itemView.getContext());

            titleCart.setTypeface(tf,Typeface.BOLD);
            valueCart.setTypeface(tf,Typeface.BOLD);
            titleSheba.setTypeface(tf,Typeface.BOLD);
            valueSheba.setTypeface(tf,Typeface.BOLD);
            titleNameBank.setTypeface(tf,Typeface.BOLD);
            valueNameBank.setTypeface(tf,Typeface.BOLD);
            titleName.setTypeface(tf,Typeface.BOLD);
            valueName.setTypeface(tf,Typeface.BOLD);
        }
    }
}
