/*
 * Shows a form for adding a subcategory under one of two built-in main categories, checks the
 * input and posts it as JSON through ResponseRouter. The reply comes back through this fragment's
 * ResponseListener callbacks, onSuccess or onError. Both callbacks act only on replies whose token
 * equals categoryTag. The spinner listener writes selectedCategoryId and the button handler reads
 * it. The progress dialog is shown just before the post and dismissed in whichever callback runs.
 */
package com.app.shopit.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.Shopit.R;
import com.app.shopit.Model.BaseModel;
import com.app.shopit.Model.MainCategory;
import com.app.shopit.Model.ServerModels.AddSubCategory;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.listeners.ResponseListener;
import com.app.shopit.network.ResponseRouter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public final class AddSubCategoryFragment extends Fragment implements ResponseListener {

    View rootView;
    Dialog progressDialog;
    EditText categoryNameField;
    Button addButton;
    Spinner categorySpinner;
    EditText categoryImageField;
    /**
     * Passed as the request token and compared with equals in the callbacks, so any token equal to
     * the string "Category" counts as this request's reply.
     */
    static final Object categoryTag = "Category";
    /**
     * Kept parallel to mainCategories by index, so a spinner position indexes both lists.
     */
    ArrayList<String> categoryNames;
    ArrayList<MainCategory> mainCategories;
    /**
     * Stays null until the spinner reports a selection, and the add button refuses to send while
     * it is null.
     */
    Integer selectedCategoryId = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_sub_category, container, false);
        progressDialog = ViewUtils.createProgressDialog(getActivity());

        categoryNameField = (EditText) rootView.findViewById(R.id.categoryName);
        categoryImageField = (EditText) rootView.findViewById(R.id.categoryImage);
        addButton = (Button) rootView.findViewById(R.id.addCategory);
        categorySpinner = (Spinner) rootView.findViewById(R.id.categoriesSpinner);

        // Both lists are rebuilt on every onCreateView, so a recreated view does not collect
        // duplicate spinner entries.
        categoryNames = new ArrayList<String>();
        mainCategories = new ArrayList<MainCategory>();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The checks run in this order: network, category, name, then image. Only the
                    // first one that fails shows a toast, and nothing is sent.
                    if (ViewUtils.isNetworkAvailable(getActivity())) {
                        if (selectedCategoryId != null) {
                            // The text is trimmed first, so a field holding only spaces counts as
                            // empty.
                            if (!categoryNameField.getText().toString().trim().equals("")) {
                                if (!categoryImageField.getText().toString().trim().equals("")) {
                                    String name = categoryNameField.getText().toString().trim();
                                    String image = categoryImageField.getText().toString().trim();
                                    try {

                                        // Shown before the request starts and dismissed only in
                                        // onSuccess or onError.
                                        ViewUtils.showDialog(progressDialog);
                                        ResponseRouter router = new ResponseRouter(getActivity(), AddSubCategoryFragment.this);
                                        HashMap<String, String> headers = new HashMap<String, String>();
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        params.put("name", String.valueOf(name));
                                        // The id is sent as decimal text, so Cosmetic (id 2) goes
                                        // out as "2". The same three values also travel in the
                                        // JSON body.
                                        params.put("category_id", selectedCategoryId + "");
                                        params.put("image", String.valueOf(image));
                                        AddSubCategory category = new AddSubCategory(name,
                                                selectedCategoryId, image);
                                        Gson gson = new Gson();
                                        // Gson serializes the AddSubCategory object, and that JSON
                                        // is the request body.
                                        String body = gson.toJson(category);

                                        Log.e("params", params.toString());
                                        // categoryTag is passed as the token so onSuccess and
                                        // onError can tell this request's reply apart.
                                        router.post(
                                                "https://backend.example/sub-category/add",
                                                body, params, headers, categoryTag,
                                                BaseModel.class);

                                    } catch (Exception e) {
                                        // Failures while building or sending the request are only
                                        // printed, with no toast.
                                        e.printStackTrace();
                                    }
                                } else {
                                    ViewUtils.showToast("Please Enter Image Url", getActivity());
                                }

                            } else {
                                ViewUtils.showToast("Please Enter Category Name  ", getActivity());
                            }
                        } else {
                            ViewUtils.showToast("Please Select Category", getActivity());
                        }
                    } else {
                        ViewUtils.showToast("No Internet Connection Available", getActivity());
                    }

                } catch (Exception e) {
                    // Any other exception in the handler ends with the generic error toast.
                    ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
                }
            }
        });

        // These ids are the values that reach category_id.
        mainCategories.add(new MainCategory("Grocery", 1));
        mainCategories.add(new MainCategory("Cosmetic", 2));
        // Names are copied in the same order as the categories, so spinner position i stands for
        // mainCategories[i].
        for (int i = 0; i < mainCategories.size(); i++) {
            categoryNames.add(mainCategories.get(i).getName());
        }
        ViewUtils.populateSpinner(categoryNames, categorySpinner, getActivity());
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                try {

                    // For example, choosing "Cosmetic" at position 1 sets the id to 2.
                    selectedCategoryId = mainCategories.get(position).getId();

                } catch (Exception e) {
                    ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return rootView;
    }

    @Override
    public void onSuccess(BaseModel baseModel, Object token, Object extra) {
        // The reply can arrive after the fragment has left its activity, and then it returns at
        // once without touching any views.
        if (getActivity() == null) return;
        try {
            ViewUtils.dismissDialog(progressDialog);
            // For any other token, the only effect is dismissing the dialog.
            if (token.equals(categoryTag)) {
                // The name and image fields are cleared so the next subcategory can be typed, but
                // the spinner keeps its selection.
                categoryNameField.setText("");
                categoryImageField.setText("");
                ViewUtils.showToast(baseModel.getMessage(), getActivity());
            }

        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
    }

    @Override
    public void onError(BaseModel baseModel, Object token, Object extra) {
        if (getActivity() == null) return;
        try {
            ViewUtils.dismissDialog(progressDialog);
            if (token.equals(categoryTag)) {
                // Appending "" turns a null message into the text "null" instead of passing null
                // to the toast.
                ViewUtils.showToast(baseModel.getMessage() + "", getActivity());
            }

        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
    }
}
