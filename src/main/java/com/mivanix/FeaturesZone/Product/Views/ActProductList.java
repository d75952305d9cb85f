/*
 * Builds the product list screen from the ProductFilter in its Intent, or an empty filter if there
 * is none, and loads pages through FetchProduct into a two-column grid. page counts the pages
 * loaded so far, loading blocks a second request while one is in flight, and lastPage stops
 * requests once a page comes back short. The scroll listener and the fetch callback share these
 * three fields and the products list.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All the products of a filter (a category, a sort, "show all" of a strip), page by page: the
 * next page loads when the list is scrolled to its end, until a page comes back short.
 */
public class ActProductList extends AppCompatActivity {
    private final List<ObjProduct> products = new ArrayList<>();
    private ProductFilter filter;
    private Adp_Product adapter;
    private TextView txtEmpty;
    /**
     * 0 means nothing is loaded yet; the request asks for page + 1, so the first page fetched is
     * 1.
     */
    private int page = 0;
    private boolean loading, lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_product_list);
        Pref pref = new Pref(this);
        MyDirection dir = new MyDirection(this);
        filter = (ProductFilter) getIntent().getSerializableExtra(ActionManager.EXTRA_PRODUCT_FILTER);
        if (filter == null)
            filter = new ProductFilter();

        View bar = findViewById(R.id.act_product_list_bar);
        // The stored colour is hex without the leading #, so it is prefixed before parsing. The
        // default applies when nothing is stored.
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        TextView title = findViewById(R.id.act_product_list_title);
        title.setTypeface(Pref.GetFontApp(this));
        title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        title.setText(filter.title.equals("") ? getString(R.string.products) : filter.title);
        TextView back = findViewById(R.id.act_product_list_back);
        back.setTypeface(Pref.GetFontAwesome(this));
        back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        back.setOnClickListener(v -> finish());
        txtEmpty = findViewById(R.id.act_product_list_empty);
        txtEmpty.setTypeface(Pref.GetFontApp(this));

        RecyclerView list = findViewById(R.id.act_product_list_list);
        list.setLayoutDirection(dir.GetLayoutDirection());
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new Adp_Product(this, Adp_Product.CELL_TYPE.TYPE1, products);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down. Repeated
                // calls at the end are reduced to one request by the guard in loadNextPage.
                if (!recyclerView.canScrollVertically(1))
                    loadNextPage();
            }
        });
        loadNextPage();
    }

    private void loadNextPage() {
        // Example with 10 per page and 23 products: pages of 10, 10 and 3 arrive, and the third
        // sets lastPage. With exactly 20, a third request returns 0 items and ends paging.
        if (loading || lastPage)
            return;
        loading = true;
        new FetchProduct(this, filter, new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> fetched) {
                loading = false;
                page++;
                // page grows only on success, so after an error the next scroll to the end retries
                // the same page.
                lastPage = fetched.size() < filter.count;
                products.addAll(fetched);
                adapter.notifyDataSetChanged();
                // The empty message shows only when nothing at all has loaded, and it is rechecked
                // after every page.
                txtEmpty.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Exception e) {
                loading = false;
                // The error text replaces the empty text for the rest of the screen's life.
                txtEmpty.setText(R.string.issue_happened);
                txtEmpty.setVisibility(View.VISIBLE);
            }
        }).fetch(page + 1);
    }

    @Override
    protected void onDestroy() {
        // The adapter's onDestroy runs before the superclass's.
        adapter.onDestroy();
        super.onDestroy();
    }
}
