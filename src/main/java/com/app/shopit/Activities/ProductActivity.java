/*
 * Shows the products for the sub-category passed in the launching intent, lets the user pick a
 * quantity in a bottom dialog and add the item to a locally stored cart, and animates a snapshot
 * of the product image toward the cart icon. onCreate wires the views, fires one authorized GET
 * request and attaches an adapter to the products list. The reply comes back through onSuccess or
 * onError, matched by PRODUCTS_TAG, and onSuccess fills that list. CartStorage holds the shared
 * cart state: the add flow checks it and writes to it, and updateCartBadge reads its size on
 * resume and from the listener stored in the fly config.
 */
package com.app.shopit.Activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.Model.BaseModel;
import com.app.shopit.Model.ProductsModel.Products;
import com.app.shopit.Model.ProductsModel.RootProducts;
import com.app.shopit.Utils.BorderImageView;
import com.app.shopit.Utils.FlyAnimationConfig;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.adapters.ProductsAdapter;
import com.app.shopit.listeners.ResponseListener;
import com.app.shopit.network.ResponseRouter;
import com.app.shopit.session.CartStorage;
import com.app.shopit.session.SessionManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ProductActivity extends AppCompatActivity implements ResponseListener {
    RecyclerView productsList;
    Dialog progressDialog;
    ArrayList<Products> products;
    TextView noDataView;
    ProductsAdapter adapter;
    Intent intent;
    Toolbar toolbar;
    TextView titleView;
    RelativeLayout cartLayout;
    Dialog addToCartDialog;

    /**
     * Passed with the request and compared in both callbacks, so a reply is handled only when it
     * comes back with this tag.
     */
    private static final Object PRODUCTS_TAG = "Products";

    /**
     * The progress dialog is dismissed first so it closes even if reading the reply fails. The
     * products are then appended to the list handed to the adapter in onCreate, and the
     * empty-state view shows only while that list is still empty. Any exception, such as a reply
     * without a data section, ends in a generic error toast.
     */
    @Override
    public final void onSuccess(BaseModel responseModel, Object tag, Object reference) {
        try {
            ViewUtils.dismissDialog(progressDialog);


            if (tag.equals(PRODUCTS_TAG)) {
                RootProducts products = (RootProducts) responseModel;
                // Appends rather than replaces, so a second reply with the same tag would add its
                // rows after the existing ones.
                this.products.addAll(products.getData().getProducts());
                adapter.notifyDataSetChanged();
                if (this.products.size() == 0){
                    noDataView.setVisibility(View.VISIBLE);
                }else {
                    noDataView.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            ViewUtils.showToast(getResources().getString(R.string.error_String), this);
        }
    }

    /**
     * Appending an empty string turns the server message into a String even when it is null, in
     * which case the toast reads null.
     */
    @Override
    public final void onError(BaseModel responseModel, Object tag, Object reference) {
        try {
            ViewUtils.dismissDialog(progressDialog);

            if (tag.equals(PRODUCTS_TAG)) {
                ViewUtils.showToast(responseModel.getMessage() + "", this);
            }
        } catch (Exception e) {
            ViewUtils.showToast(getResources().getString(R.string.error_String), this);
        }
    }

    /**
     * Builds the screen in a fixed order: the views and the empty products list first, then the
     * product request, then the adapter and the layout manager. Everything runs inside one outer
     * try, so an exception part-way through skips the remaining setup and only shows the error
     * toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        try {
            intent = getIntent();
            progressDialog = ViewUtils.createProgressDialog(this);
            productsList = findViewById(R.id.productsList);
            noDataView = findViewById(R.id.noDataView);
            cartLayout = findViewById(R.id.cartRelativeLayout);

            products = new ArrayList<>();
            toolbar = findViewById(R.id.detailstoolbar);
            ImageView menuIcon = findViewById(R.id.menuIcon);

            // The menu icon acts as back, while the toolbar navigation icon below calls finish.
            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            titleView = findViewById(R.id.toolbar_center_title);
            cartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ProductActivity.this, CartActivity.class);
                    startActivity(i);
                }
            });

            // Both extras default to empty strings when absent. The request below does not use
            // these locals, because getProductParams reads the sub-category from the intent
            // itself.
            String cat_ID = "";
            String valueOfSubCat = "";
            if (intent.hasExtra("CategoryID")) {
                cat_ID = intent.getStringExtra("CategoryID");
            }
            if (intent.hasExtra("SubCategoryID")) {
                valueOfSubCat = intent.getStringExtra("SubCategoryID");
            }


            // The progress dialog is shown before the request and closed in either callback. An
            // exception while starting the request is only printed.
            try {
                ViewUtils.showDialog(progressDialog);
                ResponseRouter router = new ResponseRouter(this, this);
                HashMap<String, String> headers = getHeadrs();
                router.get("https://api.store.example/product/getall", getProductParams(), headers, PRODUCTS_TAG, RootProducts.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            titleView.setText("Products");


            // Each tap on a product builds a fresh add-to-cart dialog and stores it in
            // addToCartDialog so the nested listeners can dismiss it. The tapped row's ImageView
            // is the starting point of the fly animation.
            adapter = new ProductsAdapter(products, this, new ProductsAdapter.ProductClickListener() {
                @Override
                public void onItemClick(final Products product, final ImageView imageView) {
                    try {
                        addToCartDialog = new Dialog(ProductActivity.this, R.style.DialogTheme);
                        addToCartDialog.setContentView(R.layout.add_to_cart);
                        final LinearLayout hideAbleLinearLayout = addToCartDialog.findViewById(R.id.hideAbleView);
                        hideAbleLinearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                addToCartDialog.dismiss();
                            }
                        });
                        final Button addToCart = addToCartDialog.findViewById(R.id.addtoCart);
                        final ImageView increment = addToCartDialog.findViewById(R.id.increment);
                        final ImageView decrement = addToCartDialog.findViewById(R.id.decrement);
                        final Button cancelButton = addToCartDialog.findViewById(R.id.cancel);
                        final TextView itemName = addToCartDialog.findViewById(R.id.itemName);
                        final TextView offPer = addToCartDialog.findViewById(R.id.offper);
                        final TextView textViewProductPrice = addToCartDialog.findViewById(R.id.pprice);
                        final TextView textViewdnetprice = addToCartDialog.findViewById(R.id.dprice);
                        final EditText textViewnoOfitem = addToCartDialog.findViewById(R.id.noOfitems);
                        // Puts the cursor after any preset quantity so that typing continues from
                        // the end.
                        textViewnoOfitem.setSelection(textViewnoOfitem.getText().length());

                        ViewUtils.setTextOrDefault(product.getName(), itemName);
                        // The discount part shows only when a discounted price exists. The
                        // original price is then struck through, and the percentage uses integer
                        // division: a price of 300 discounted to 200 gives (100*100)/300 = 33,
                        // shown as "33 % Off".
                        if (product.getDiscounted_price() != null) {
                            offPer.setVisibility(View.VISIBLE);
                            textViewdnetprice.setVisibility(View.VISIBLE);
                            ViewUtils.setTextOrDefault(product.getDiscounted_price() + "", textViewdnetprice);
                            textViewProductPrice.setPaintFlags(textViewProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            int discount = ((product.getPrice() - product.getDiscounted_price()) * 100) / (product.getPrice());
                            ViewUtils.setTextOrDefault(discount + " % Off", offPer);
                        } else {
                            offPer.setVisibility(View.GONE);
                            textViewdnetprice.setVisibility(View.GONE);
                        }
                        ViewUtils.setTextOrDefault(" " + product.getPrice(), textViewProductPrice);


                        increment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Increments the typed quantity by one, an empty field counting as 0,
                                // and keeps the cursor at the end of the text.
                                String typed = textViewnoOfitem.getText().toString().trim();
                                Integer number = typed.isEmpty() ? 0 : Integer.parseInt(typed);
                                number = number + 1;
                                textViewnoOfitem.setText(String.valueOf(number));
                                textViewnoOfitem.setSelection(textViewnoOfitem.getText().length());
                            }
                        });

                        decrement.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The quantity never goes below 1 from this button. At 0 or 1, or
                                // with the field empty, the click changes nothing.
                                String typed = textViewnoOfitem.getText().toString().trim();
                                Integer number = typed.isEmpty() ? 0 : Integer.parseInt(typed);
                                if (number == 0) {

                                } else if (number == 1) {

                                } else {
                                    number = number - 1;
                                    textViewnoOfitem.setText(String.valueOf(number));
                                    textViewnoOfitem.setSelection(textViewnoOfitem.getText().length());
                                }
                            }
                        });

                        // The add is refused when the price is missing. Otherwise an empty
                        // quantity field keeps the dialog open with a prompt. A filled field is
                        // parsed and written onto the product before the duplicate check, so the
                        // product's selected quantity changes even when the add is refused.
                        addToCart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (product.getPrice() == null || product.equals("")){
                                   ViewUtils.showToast("Item price is not Available Can't Add item to Cart",ProductActivity.this);
                                    addToCartDialog.dismiss();
                                }else {
                                    if (!textViewnoOfitem.getText().toString().equals("")) {
                                        product.setSelectedqantity(Integer.parseInt(textViewnoOfitem.getText().toString()));
                                        final ProductActivity activity = ProductActivity.this;
                                        // An item counts as already added when any stored cart
                                        // item has the same _id. A repeat add only shows a toast:
                                        // quantities are not merged and the dialog stays open.
                                        ArrayList<Products> cartItems = CartStorage.loadCart(activity);
                                        boolean itemAvailable = false;
                                        for (Products p : cartItems) {
                                            if (p.get_id().equals(product.get_id())) {
                                                itemAvailable = true;
                                                break;
                                            }
                                        }
                                        if (itemAvailable) {
                                            ViewUtils.showToast("Already Added To Cart", activity);
                                        } else {
                                            CartStorage.addItem(activity, product);
                                            // Overlay a snapshot of the product image and animate it toward the cart

                                            FlyAnimationConfig flyConfig = new FlyAnimationConfig();

                                            // Start and end sizes come from the laid-out views:
                                            // the image in the tapped row and the cart layout.
                                            flyConfig.moveDuration = 1000;
                                            flyConfig.startView = imageView;

                                            flyConfig.startWidth = flyConfig.startView.getWidth();
                                            flyConfig.startHeight = flyConfig.startView.getHeight();

                                            flyConfig.endView = findViewById(R.id.cartRelativeLayout);
                                            flyConfig.endWidth = flyConfig.endView.getWidth();
                                            flyConfig.endHeight = flyConfig.endView.getHeight();


                                            // Only onAnimationEnd does any work. When it fires, it
                                            // refreshes the badge from CartStorage, which already
                                            // holds the new item.
                                            Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    updateCartBadge();
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) {

                                                }
                                            };
                                            flyConfig.listener = listener;
                                            // The activity is held weakly, and the overlay is only
                                            // built while that reference still resolves.
                                            flyConfig.activityRef = new WeakReference<>(activity);


                                            ViewGroup animationContainer;

                                            if (flyConfig.activityRef.get() != null) {
                                                // The decor view is the window's root, so a view
                                                // added here is drawn above the whole activity
                                                // layout.
                                                animationContainer = (ViewGroup) flyConfig.activityRef.get().getWindow().getDecorView();
                                                View container = flyConfig.startView;
                                                int container_width = flyConfig.startView.getWidth();
                                                int container_height = flyConfig.startView.getHeight();
                                                // The snapshot is made by drawing the start view
                                                // onto a new bitmap of its own size; the empty
                                                // BitmapDrawable drawn first adds no pixels.
                                                // Bitmap.createBitmap throws on a zero width or
                                                // height, so the start view must already be laid
                                                // out.
                                                Drawable drawable = new BitmapDrawable();
                                                Bitmap bm = Bitmap.createBitmap(container_width, container_height, Bitmap.Config.ARGB_8888);
                                                Canvas c = new Canvas(bm);
                                                drawable.setBounds(new Rect(0, 0, container_width, container_height));
                                                drawable.draw(c);
                                                container.draw(c);
                                                flyConfig.bitmap = bm;
                                                if (flyConfig.flyingView == null) {
                                                    flyConfig.flyingView = new BorderImageView(flyConfig.activityRef.get());
                                                }
                                                flyConfig.flyingView.setImageBitmap(flyConfig.bitmap);
                                                flyConfig.flyingView.setBorderWidth(flyConfig.strokeWidth);
                                                flyConfig.flyingView.setBorderColor(flyConfig.color);
                                                // The overlay takes the start view's size, and its
                                                // on-screen position becomes the left and top
                                                // margins in the decor view, so it first appears
                                                // exactly over the original image.
                                                final int[] position = new int[2];
                                                flyConfig.startView.getLocationOnScreen(position);
                                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams
                                                        (flyConfig.startView.getWidth(), flyConfig.startView.getHeight());
                                                lp.setMargins(position[0], position[1], 0, 0);

                                                // Adds the overlay only if it has no parent yet,
                                                // since adding a view that already has a parent
                                                // throws.
                                                if (flyConfig.flyingView.getParent() == null) {
                                                    animationContainer.addView(flyConfig.flyingView, lp);
                                                }
                                            }
                                            // Hides the real image so that only the overlay
                                            // appears to move.
                                            flyConfig.startView.setVisibility(View.INVISIBLE);

                                            // Example: a 96x80 cart view gives a final radius of
                                            // 48, and a 120x120 image starts at 120. The radius
                                            // keyframes 120, 50.4, 43.2 and 48 shrink to just
                                            // above the target, dip below it, then settle.
                                            float finalRadius = Math.max(flyConfig.endHeight, flyConfig.endWidth) / 2;
                                            float beginRadius = Math.max(flyConfig.startWidth, flyConfig.startHeight);

                                            ObjectAnimator radiusAnimator = ObjectAnimator.ofFloat(flyConfig.flyingView, "drawableRadius", beginRadius, 1.05f * finalRadius, 0.9f * finalRadius, finalRadius);
                                            radiusAnimator.setInterpolator(new AccelerateInterpolator());
                                            // With four evenly spaced keyframes, the scale holds
                                            // at 1 for the first third, shrinks to half in the
                                            // middle third, then holds at 0.5.
                                            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(flyConfig.flyingView, View.SCALE_Y, 1f, 1f, 0.5f, 0.5f);
                                            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(flyConfig.flyingView, View.SCALE_X, 1f, 1f, 0.5f, 0.5f);
                                            AnimatorSet animatorSet = new AnimatorSet();
                                            // All three animators share flyConfig.duration, and
                                            // FlyAnimatorListener receives the config and the
                                            // final radius.
                                            animatorSet.setDuration(flyConfig.duration);
                                            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, radiusAnimator);
                                            animatorSet.addListener(new FlyAnimationConfig.FlyAnimatorListener(flyConfig, finalRadius));
                                            animatorSet.start();

                                            // The dialog closes right after the animation starts,
                                            // so the overlay moves over the product list.
                                            addToCartDialog.dismiss();

                                        }
                                    } else {
                                        ViewUtils.showToast("Please Enter Number of Quantity", ProductActivity.this);
                                    }
                                }

                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                addToCartDialog.dismiss();
                            }
                        });
                        // Not cancelable, so neither back nor an outside tap closes it. It closes
                        // through the hideAbleView tap, the cancel button, a missing price or a
                        // successful add.
                        addToCartDialog.setCancelable(false);
                        Window window = addToCartDialog.getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        // Anchors the dialog window to the bottom edge of the screen.
                        params.gravity = Gravity.BOTTOM;
                        window.setAttributes(params);
                        addToCartDialog.show();

                    } catch (Exception e) {
                        ViewUtils.showToast(getResources().getString(R.string.error_String), ProductActivity.this);
                    }
                }
            });


            // Products are laid out in a single vertical list.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            productsList.setLayoutManager(mLayoutManager);
            productsList.setAdapter(adapter);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finish();
                    } catch (Exception e) {
                        Toast.makeText(ProductActivity.this, "Unexpected Error Has Occured", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            ViewUtils.showToast(getResources().getString(R.string.error_String), this);
        }
    }

    /**
     * getInstance is called with this context before the static getUser, and its return value is
     * ignored. The token is sent as the raw Authorization value, with no scheme prefix added here.
     */
    private HashMap<String, String> getHeadrs() {
        HashMap<String, String> headers = new HashMap<>();
        SessionManager.getInstance(this);
        String token = SessionManager.getUser().getToken();
        headers.put("Authorization", token);
        return headers;
    }

    /**
     * Sends the SubCategoryID extra as category_id; String.valueOf turns a missing extra into the
     * text "null". The parameters are logged at error level on each call.
     */
    private HashMap<String, String> getProductParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("category_id", String.valueOf(intent.getStringExtra("SubCategoryID")));
        Log.e("params signup", params.toString());
        return params;
    }

    /**
     * Reads the whole stored cart only to count it. Counts up to 9 show as digits, for example 4
     * as "4", while 12 shows as "9" followed by the test_string resource.
     */
    final void updateCartBadge() {
        TextView textCartItemCount = findViewById(R.id.textNotify);
        int updateCartItemCount = CartStorage.loadCart(this).size();
        if (updateCartItemCount > 9) {
            textCartItemCount.setText("9" + getString(R.string.test_string));
        } else {
            textCartItemCount.setText("" + updateCartItemCount);
        }
    }

    /**
     * Refreshes the badge each time the screen returns to the foreground, so changes made in
     * CartActivity show up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateCartBadge();
    }
}
