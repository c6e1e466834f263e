/*
 * Shows the saved cart as an editable list, keeps its price totals current and turns it into an
 * order. On creation it loads the cart from CartStorage and requests the delivery areas. Quantity
 * and delete actions edit the shared cartProducts list and then call updateTotals. Placing an
 * order goes through a confirmation dialog and then an address-and-area dialog, and from there to
 * placeOrder. All server replies return through onSuccess or onError and are routed by the tag
 * object passed with each request; a successful order also sends a topic push message and closes
 * the host activity.
 */
package com.app.shopit.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.MainActivity;
import com.app.shopit.Model.AreaModels.Areas;
import com.app.shopit.Model.AreaModels.RootArea;
import com.app.shopit.Model.BaseModel;
import com.app.shopit.Model.Notification.Data;
import com.app.shopit.Model.Notification.RootNotification;
import com.app.shopit.Model.ProductsModel.Products;
import com.app.shopit.Model.RootOrder;
import com.app.shopit.Model.UserModel.User;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.adapters.ProductCartAdapter;
import com.app.shopit.listeners.ResponseListener;
import com.app.shopit.network.ResponseRouter;
import com.app.shopit.session.CartStorage;
import com.app.shopit.session.SessionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the ResponseListener for every request it makes, so all network results return to the
 * two callbacks below and are told apart only by tag.
 */
public final class CartFragment extends Fragment implements ResponseListener {

    View rootView;
    RecyclerView cartList;
    TextView totalPriceView, totalAmountView, deliveryChargesView, proceedButton, addProductsButton, noDataView, infoText;
    /**
     * The single in-memory cart; the adapter, the totals and the order body all read this list,
     * and quantity edits are made here.
     */
    ArrayList<Products> cartProducts;
    ProductCartAdapter cartAdapter;
    Dialog progressDialog;
    /**
     * grandTotal is null until updateTotals first runs; it holds item prices only, while
     * deliveryCharges is summed separately and added for display.
     */
    Integer grandTotal, deliveryCharges = 0;
    int areaIndex = 0;
    /**
     * Null means no area is chosen; the order button refuses to submit while it is null.
     */
    String selectedArea = null;
    ArrayList<Areas> areas = new ArrayList<>();
    /**
     * Spinner labels, with a "Select" placeholder at index 0 followed by one name per entry of
     * areas; kept final so the same instance is handed to the spinner.
     */
    final ArrayList<String> areaNames = new ArrayList<>();

    /**
     * Request tags are matched with equals in onSuccess and onError to decide how each reply is
     * handled.
     */
    private static final Object AREAS_TAG = "AREAS";
    static final Object ORDER_TAG = "Placeorder";
    private static final Object NOTIFICATION_TAG = "NOTIFICATION";

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates the progress dialog before any request is sent, because the areas request below
        // shows it and the callbacks dismiss it.
        rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        progressDialog = ViewUtils.createProgressDialog(getActivity());
        cartProducts = new ArrayList<>();

        cartList = rootView.findViewById(R.id.cartList);
        deliveryChargesView = rootView.findViewById(R.id.delieverycharges);
        proceedButton = rootView.findViewById(R.id.proceedtoOrder);
        addProductsButton = rootView.findViewById(R.id.addproducts);
        totalAmountView = rootView.findViewById(R.id.totalAmount);
        totalPriceView = rootView.findViewById(R.id.totalPrice);
        infoText = rootView.findViewById(R.id.infotext);
        noDataView = rootView.findViewById(R.id.noDataView);

        // Alpha animation that reverses and repeats forever, so the info text keeps blinking while
        // the screen is open.
        Animation anim = new AlphaAnimation(0.0f, 3.1f);
        anim.setDuration(80); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        infoText.startAnimation(anim);
        // Replaces the empty list created above with the stored cart; this has to happen before
        // the adapter is built, since the adapter is given cartProducts.
        cartProducts = CartStorage.loadCart(getActivity());

        try {
            //show progress dialog
            ViewUtils.showDialog(progressDialog);
            ResponseRouter router = new ResponseRouter(getActivity(), this);
            HashMap<String, String> headers = new HashMap<String, String>();
            HashMap<String, String> urlParams = new HashMap<String, String>();
            SessionManager.getInstance(getActivity());
            // Concatenating with "" turns a null token into the text "null" rather than throwing;
            // a missing user throws here and is caught below.
            headers.put("Authorization", "" + SessionManager.getUser().getToken());
            Log.e("getHomeData pr", headers.keySet().toString());
            router.get("https://shop-api.example/area/getall", urlParams, headers, AREAS_TAG, RootArea.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //set adapter
        cartAdapter = new ProductCartAdapter(cartProducts, getActivity(), new ProductCartAdapter.OnDeleteListener() {
            @Override
            public void onDeleteClick(final int position, Products item) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage("Are you sure you want to delete this product from the cart?");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the item by the same index from both storage and the in-memory
                        // list, so the two stay aligned only while their orders match.
                        CartStorage.removeItem(getActivity(), position);
                        cartProducts.remove(position);
                        cartAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                        ViewUtils.showToast("Item Removed from Cart", getActivity());
                        grandTotal = 0;
                        // Recomputes totals; if this was the last item, updateTotals shows the
                        // empty view and hides the total fields.
                        updateTotals();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }, new ProductCartAdapter.OnIncrementListener() {
            @Override
            public void onIncrementClick(int position) {
                // Raises the quantity by one and recalculates; the new value lives in
                // cartProducts, which is what placeOrder reads.
                Integer selectedQuantity = cartProducts.get(position).getSelectedqantity();
                selectedQuantity++;
                cartProducts.get(position).setSelectedqantity(selectedQuantity);
                cartAdapter.notifyItemChanged(position);
                updateTotals();
            }
        }, new ProductCartAdapter.OnDecrementListener() {
            @Override
            public void onDecrementClick(int position) {
                Integer selectedQuantity = cartProducts.get(position).getSelectedqantity();
                // Quantity never drops below 1 here: 3 becomes 2, while 1 (or 0) is left as it is
                // and nothing is redrawn.
                if (selectedQuantity != 0 && selectedQuantity != 1) {
                    selectedQuantity--;
                    cartProducts.get(position).setSelectedqantity(selectedQuantity);
                    cartAdapter.notifyItemChanged(position);
                    updateTotals();
                }
            }
        });

        cartList.setLayoutManager(new LinearLayoutManager(getActivity()));
        cartList.setAdapter(cartAdapter);
        cartList.setItemAnimator(new DefaultItemAnimator());

        // Sets the empty-state view once for the loaded cart; later deletions reach it through
        // updateTotals instead.
        if(cartProducts.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        updateTotals();
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty cart only shows a toast and opens no dialog.
                if (cartProducts.size() > 0) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setTitle("Confirmation");
                    builder.setMessage("Are You Sure to place Order");
                    // The empty listener is still needed so the dialog creates a positive button;
                    // its real click handler is attached after show.
                    builder.setPositiveButton("Place Order", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog confirmDialog = builder.create();
                    confirmDialog.show();

                    // getButton only returns the button after show(), and replacing its listener
                    // bypasses AlertDialog's automatic dismiss, so the handler dismisses
                    // explicitly.
                    Button positive = confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            // Second step: a bottom-aligned dialog that collects the delivery
                            // address and area before the order is sent.
                            final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
                            dialog.setContentView(R.layout.confirm_adress);
                            LinearLayout close = dialog.findViewById(R.id.hideAbleView);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            final EditText deliveryAddress = dialog.findViewById(R.id.adress);
                            Spinner area = dialog.findViewById(R.id.areaSpinner);
                            // Fills the spinner from areaNames as it stands now; if the areas
                            // reply has not arrived yet the list is still empty.
                            ViewUtils.populateSpinner(areaNames, area, getActivity());
                            Button onlineOrder = dialog.findViewById(R.id.placeOrder);
                            Button cancel = dialog.findViewById(R.id.cancel);
                            SessionManager.getInstance(getActivity());
                            // Prefills the address field from the saved user profile.
                            ViewUtils.setTextOrDefault("" + SessionManager.getUser().getAddress(), deliveryAddress);
                            dialog.setCancelable(false);
                            Window window = dialog.getWindow();
                            WindowManager.LayoutParams wlp = window.getAttributes();
                            // Anchors the dialog window to the bottom edge of the screen.
                            wlp.gravity = Gravity.BOTTOM;
                            window.setAttributes(wlp);
                            dialog.show();

                            area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Position 0 is the "Select" placeholder, so it clears the
                                    // choice; any other position maps directly to areaNames, e.g.
                                    // position 2 is the second area returned by the server.
                                    if (i == 0)
                                        selectedArea = null;
                                    else {
                                        selectedArea = areaNames.get(i);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                            onlineOrder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only a completely empty field is rejected; text made only of
                                    // spaces passes this check and is then trimmed to an empty
                                    // string.
                                    if (!deliveryAddress.getText().toString().equals("")) {
                                        if (selectedArea != null) {
                                            String address = deliveryAddress.getText().toString().trim();
                                            String area = selectedArea;
                                            // The dialog is dismissed only after placeOrder has
                                            // been called, so a failed validation keeps the user's
                                            // input on screen.
                                            placeOrder(address, area);
                                            dialog.dismiss();
                                        } else {
                                            ViewUtils.showToast("Please Select Area", getActivity());
                                        }
                                    } else {
                                        ViewUtils.showToast("Please Enter Deliever Adress", getActivity());
                                    }
                                }
                            });

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });

                } else {
                    ViewUtils.showToast("No Items in Cart", getActivity());
                }
            }
        });

        addProductsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With CLEAR_TOP, an existing MainActivity in the back stack is brought forward
                // and the activities above it are closed.
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        return rootView;
    }

    /**
     * Recomputes both sums from cartProducts. Each line uses the discounted price when one is set,
     * otherwise the list price, times the quantity; delivery charges are also multiplied by
     * quantity. Example: price 100, discounted 80, quantity 2, delivery 10 gives 160 and 20, and
     * "Rs. 180" is shown. Any exception, such as unboxing a null value, shows the generic error
     * toast instead.
     */
    final void updateTotals() {
        try {
            grandTotal = 0;
            deliveryCharges = 0;
            // An empty or null list skips the sums entirely and hides the three total fields, so
            // they keep whatever text they last showed.
            if (cartProducts != null && cartProducts.size() > 0) {
                for (int i = 0; i < cartProducts.size(); i++) {
                    if (cartProducts.get(i).getDiscounted_price() != null) {
                        grandTotal += cartProducts.get(i).getDiscounted_price() * cartProducts.get(i).getSelectedqantity();
                    } else {
                        grandTotal += cartProducts.get(i).getPrice() * cartProducts.get(i).getSelectedqantity();
                    }
                    deliveryCharges += cartProducts.get(i).getDelivery_charges() * cartProducts.get(i).getSelectedqantity();
                }
                totalPriceView.setText("" + grandTotal);
                deliveryChargesView.setText("" + deliveryCharges);
                Integer finalTotal = grandTotal + deliveryCharges;
                totalAmountView.setText("Rs. " + finalTotal);
            } else {
                noDataView.setVisibility(View.VISIBLE);
                totalPriceView.setVisibility(View.GONE);
                deliveryChargesView.setVisibility(View.GONE);
                totalAmountView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
    }

    @Override
    public void onSuccess(BaseModel response, Object tag, Object extraData) {
        // A reply can arrive after the fragment is detached; returning early avoids using a null
        // activity.
        if (getActivity() == null) return;
        try {
            ViewUtils.dismissDialog(progressDialog);
            if (tag.equals(AREAS_TAG)) {
                RootArea rootArea = (RootArea) response;
                // Clears both lists before refilling, so a repeated areas reply does not duplicate
                // entries and the label indices stay one ahead of the areas indices.
                areas.clear();
                areaNames.clear();
                areas.addAll(rootArea.getData().getAreas());
                areaNames.add("Select");
                for (int i = 0; i < areas.size(); i++) {
                    areaNames.add(areas.get(i).getArea());
                }
            }

            // A stored order triggers a push message to subscribers of the order topic, carrying
            // the user's full name and mobile number.
            if (tag.equals(ORDER_TAG)) {
                ResponseRouter router = new ResponseRouter(getActivity(), this);
                HashMap<String, String> urlParams = new HashMap<String, String>();
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "key=YOUR_FCM_SERVER_KEY");

                String topic = "/topics/order";
                Data data = new Data();
                SessionManager.getInstance(getActivity());
                User user = SessionManager.getUser();
                data.setTitle("New Order Placed By " + user.getFull_name());
                data.setBody("Contact Number:" + user.getMobile());
                RootNotification notification = new RootNotification();
                notification.setTo(topic);
                // Messages sharing this collapse key can be merged by the messaging service when
                // several are waiting to be delivered.
                notification.setCollapse_key("type_a");
                notification.setData(data);
                Gson gson = new Gson();
                String postNotificationApiParams = gson.toJson(notification); // serializes the notification to JSON
                Log.e("postnotification", postNotificationApiParams);

                // The send uses NOTIFICATION_TAG, which neither callback branch handles, so its
                // reply only dismisses the progress dialog if the fragment is still attached.
                router.post("https://fcm.googleapis.com/fcm/send", postNotificationApiParams, urlParams, headers, NOTIFICATION_TAG, BaseModel.class);
                ViewUtils.showToast(response.getMessage(), getActivity());
                // Removes every key in the SHOPIT_APP preferences file and then finishes the host
                // activity, so the fragment is closed after a successful order.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("SHOPIT_APP", Context.MODE_PRIVATE).edit();
                editor.clear();
                editor.apply();
                getActivity().finish();
            }
        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
    }

    @Override
    public void onError(BaseModel response, Object tag, Object extraData) {
        if (getActivity() == null) return;
        try {
            ViewUtils.dismissDialog(progressDialog);
            if (tag.equals(AREAS_TAG)) {
                // Area failures show the server's error text, whereas order failures below show
                // its message text, with "" turning a null message into "null".
                ViewUtils.showToast(response.getError(), getActivity());
            }

            if (tag.equals(ORDER_TAG)) {
                ViewUtils.showToast("" + response.getMessage(), getActivity());
            }
        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
    }


    //place order
    private void placeOrder(String deliveryAddress, String area) {
        // Builds the order body from cartProducts and posts it; the result arrives in onSuccess or
        // onError under ORDER_TAG.
        try {
            List<com.app.shopit.Model.ServerModels.Products> products = new ArrayList<>();
            RootOrder po = new RootOrder();
            // Sends the values from the last updateTotals run, so grand total holds item prices
            // only and delivery is sent as a separate field.
            po.setGrand_total(grandTotal);
            po.setDelivery_charges(deliveryCharges);
            po.setStatus("Placed");
            po.setArea(area);
            po.setOrder_address(deliveryAddress);

            for (int i = 0; i < cartProducts.size(); i++) {
                String productId = cartProducts.get(i).get_id();
                String productName = cartProducts.get(i).getName();
                int productPrice = cartProducts.get(i).getPrice();
                int productQuantity = cartProducts.get(i).getSelectedqantity();
                //total price of product, at the discounted price where there is one, as in the grand total
                int productTotal = cartProducts.get(i).getSelectedqantity() * (cartProducts.get(i).getDiscounted_price() != null ? cartProducts.get(i).getDiscounted_price() : cartProducts.get(i).getPrice());
                String productDescription = cartProducts.get(i).getDescription();
                String productImage = cartProducts.get(i).getImage();
                // One server product is added per loop pass, so products.get(i) below is the entry
                // just created. For price 100, discounted 80 and quantity 2, it carries price 100,
                // total 160 and discounted price 80.
                products.add(new com.app.shopit.Model.ServerModels.Products(productId, productName, productPrice, productQuantity, productTotal, productDescription, productImage));
                products.get(i).setDelivery_charges(cartProducts.get(i).getDelivery_charges());
                if (cartProducts.get(i).getDiscounted_price() != null) {
                    products.get(i).setDiscounted_price(cartProducts.get(i).getDiscounted_price());
                }
            }
            po.setProducts(products);


            Gson gson = new Gson();
            String orderParams = gson.toJson(po); // serializes the order to JSON
            Log.e("order data", orderParams);
            // The progress dialog is shown only once the JSON has been built; it is dismissed by
            // whichever callback receives the order reply.
            ViewUtils.showDialog(progressDialog);
            ResponseRouter router = new ResponseRouter(getActivity(), this);
            HashMap<String, String> headers = new HashMap<String, String>();
            HashMap<String, String> urlParams = new HashMap<String, String>();
            SessionManager.getInstance(getActivity());
            headers.put("Authorization", SessionManager.getUser().getToken());
            Log.e("params", orderParams);
            router.post("https://shop-api.example/order/add", orderParams, urlParams, headers, ORDER_TAG, BaseModel.class);
        } catch (Exception e) {
            // Any failure here is only printed to the log, and the user gets no message.
            e.printStackTrace();
        }
    }
}
