/*
 * Runs a product search screen. The trimmed text of the field is sent as a GET with the user's
 * token, and the parsed answer refills the list that the RecyclerView adapter shows. The search
 * button and the keyboard's search action both call search(). search() shows a progress dialog,
 * which onSuccess and onError dismiss before they look at the tag. The products list is created
 * once in onCreate and is only ever cleared and refilled, never reassigned.
 */
package com.app.shopit.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.Model.BaseModel;
import com.app.shopit.Model.ProductsModel.Products;
import com.app.shopit.Model.ProductsModel.RootProducts;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.adapters.SearchAdapter;
import com.app.shopit.listeners.ResponseListener;
import com.app.shopit.network.ResponseRouter;
import com.app.shopit.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searches the products by name; a tap opens the product list of that product's sub-category.
 */
public class SearchActivity extends AppCompatActivity implements ResponseListener {
    /**
     * Marks this screen's requests. The callbacks compare the returned tag to it with equals, so
     * an answer carrying any other tag only closes the dialog.
     */
    private static final Object SEARCH_TAG = "Search";
    RecyclerView searchList;
    EditText searchField;
    TextView noDataView;
    Dialog progressDialog;
    ArrayList<Products> products;
    SearchAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.detailstoolbar);
        setSupportActionBar(toolbar);
        TextView titleView = findViewById(R.id.toolbar_center_title);
        titleView.setText("Search");
        ImageView menuIcon = findViewById(R.id.menuIcon);
        menuIcon.setOnClickListener(v -> onBackPressed());

        progressDialog = ViewUtils.createProgressDialog(this);
        searchField = findViewById(R.id.searchField);
        noDataView = findViewById(R.id.noDataView);
        searchList = findViewById(R.id.searchList);
        products = new ArrayList<>();
        // A tap on a result opens ProductActivity for that product's sub-category, with an empty
        // CategoryID.
        adapter = new SearchAdapter(products, this, product -> {
            Intent i = new Intent(SearchActivity.this, ProductActivity.class);
            i.putExtra("CategoryID", "");
            i.putExtra("SubCategoryID", product.getSub_category_id());
            startActivity(i);
        });
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(adapter);

        findViewById(R.id.searchButton).setOnClickListener(v -> search());
        // Only the keyboard's search action is handled, and returning true consumes it. Any other
        // action returns false, so its default handling still runs.
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    /**
     * An empty field is not refused: after trimming, an empty name is still sent as the name
     * parameter.
     */
    final void search() {
        String name = searchField.getText().toString().trim();
        // This is checked before the dialog is shown, so a tap while offline leaves no dialog
        // open.
        if (!ViewUtils.isNetworkAvailable(this)) {
            ViewUtils.showToast("No Internet Connection Available", this);
            return;
        }
        ViewUtils.showDialog(progressDialog);
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        HashMap<String, String> headers = new HashMap<>();
        // getInstance is called with this context before the static getUser reads the stored user;
        // its return value is unused.
        SessionManager.getInstance(this);
        headers.put("Authorization", "" + SessionManager.getUser().getToken());
        new ResponseRouter(this, this).get("https://api.store.example/product/getall", params, headers, SEARCH_TAG, RootProducts.class);
    }

    @Override
    public void onSuccess(BaseModel responseModel, Object tag, Object reference) {
        ViewUtils.dismissDialog(progressDialog);
        if (tag.equals(SEARCH_TAG)) {
            // New results replace the previous search's rows rather than being added to them. Zero
            // results show noDataView, and any result hides it.
            products.clear();
            products.addAll(((RootProducts) responseModel).getData().getProducts());
            adapter.notifyDataSetChanged();
            noDataView.setVisibility(products.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onError(BaseModel responseModel, Object tag, Object reference) {
        ViewUtils.dismissDialog(progressDialog);
        if (tag.equals(SEARCH_TAG)) {
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of passing null to the toast.
            ViewUtils.showToast(responseModel.getMessage() + "", this);
        }
    }
}
