/*
 * Lets the user fill in a form for a new product, choose one of two fixed categories and a
 * subcategory fetched from the server, and post the product as JSON. onCreateView finds the views,
 * registers the button and spinner listeners, and finally calls loadCategories to fill the
 * category spinner. Choosing a category requests its subcategories. The reply fills the
 * subcategory spinner with "Select" first, and choosing an entry sets selectedSubCategoryId. Both
 * requests go through ResponseRouter with this fragment as the listener, and onSuccess and onError
 * tell them apart by tag. The spinner listeners and response handlers share the selection fields
 * and the subCategories list, whose order must match the spinner entries that follow the
 * placeholder.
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
import com.app.shopit.Model.ServerModels.AddProducts;
import com.app.shopit.Model.ServerModels.PostSubCategory;
import com.app.shopit.Model.subcategoriesModels.RootSubCategory;
import com.app.shopit.Model.subcategoriesModels.Sub_categories;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.listeners.ResponseListener;
import com.app.shopit.network.ResponseRouter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public final  class AddProductFragment  extends Fragment implements ResponseListener {
     Spinner categorySpinner;
     ArrayList<MainCategory> categories;
     ArrayList<String> categoryNames;
     ArrayList<String> subCategoryNames;
     ArrayList<Sub_categories> subCategories;
     Spinner subCategorySpinner;
     /**
      * Stays null until the category spinner reports a selection; the form check treats null as
      * missing.
      */
     Integer selectedCategoryId = null;
     /**
      * Set only by the subcategory spinner's listener, and cleared on every category change so a
      * stale subcategory is not posted.
      */
     String selectedSubCategoryId;
     Button addButton;
     EditText imageField;
     EditText nameField, descriptionField, priceField;
     /**
      * Shown before each request and dismissed by onSuccess, onError or the add-request failure
      * path.
      */
     Dialog progressDialog;
    View view;
    /**
     * These tags tell apart the two requests in onSuccess and onError, where they are matched
     * with equals.
     */
    static  final  Object addProductsTag = "AddProducts";
    static final Object subCategoryTag = "SubCategory";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.fragment_add_products,container,false);
         progressDialog = ViewUtils.createProgressDialog(getActivity());
         priceField = (EditText) view.findViewById(R.id.categoryPrice);
         addButton = (Button) view.findViewById(R.id.addProduct);
         imageField = (EditText) view.findViewById(R.id.categoryImage);
         descriptionField = (EditText) view.findViewById(R.id.categoryDesc);
         nameField = (EditText) view.findViewById(R.id.productName);
         categorySpinner = (Spinner) view.findViewById(R.id.categoriesSpinner);
         subCategorySpinner = (Spinner) view.findViewById(R.id.subCategoriesSpinner);
         categoryNames = new ArrayList<>();
         subCategoryNames = new ArrayList<>();
         categories = new ArrayList<>();
         subCategories = new ArrayList<>();
         addButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Connectivity is checked before the form, so with no connection the user sees
                 // only the connection toast.
                 if (ViewUtils.isNetworkAvailable(getActivity())) {
                     boolean isFormValid = false;
                     // A field counts as empty when its trimmed text is "". The subcategory spinner
                     // must hold its list and not be on the "Select" placeholder.
                     if (selectedCategoryId == null || subCategorySpinner.getSelectedItem() == null || subCategorySpinner.getSelectedItem().toString().equals("Select") || nameField.getText().toString().trim().equals("") || descriptionField.getText().toString().trim().equals("") ||imageField.getText().toString().trim().equals("") || priceField.getText().toString().trim().equals("")) {
                         isFormValid = false;
                     } else {
                         isFormValid = true;
                     }
                     if (isFormValid) {
                         if (selectedCategoryId != null) {
                             // This is checked separately from the spinner text because the id is
                             // cleared on each category change and set only by the subcategory
                             // listener.
                             if (selectedSubCategoryId != null) {
                                 // The values are trimmed the same way as in the emptiness check,
                                 // so surrounding spaces never reach the request.
                                 String name = nameField.getText().toString().trim();
                                 String price = priceField.getText().toString().trim();
                                 String description = descriptionField.getText().toString().trim();
                                 String image = imageField.getText().toString().trim();
                                 addProducts(name, description, price, image);
                             } else {
                                 ViewUtils.showToast("Please Select Sub_categories", getActivity());
                             }
                         } else {
                             ViewUtils.showToast("Please Select Category", getActivity());
                         }
                     } else {
                         ViewUtils.showToast("All Fields are required", getActivity());
                     }
                 } else {
                     ViewUtils.showToast("No Internet Connection Available", getActivity());
                 }
             }
         });
         categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             @Override
             public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 try {
                     // The spinner position indexes categories directly because loadCategories
                     // built the names in the same order, with no placeholder entry.
                     selectedCategoryId = categories.get(position).getId();
                     // The subcategory request is sent first, and the old subcategory id is then
                     // cleared so it cannot be posted under the newly chosen category.
                     getSubCategoriesFromServer(selectedCategoryId);
                     selectedSubCategoryId = null;
                 } catch (Exception e) {
                     ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
                 }
             }

             @Override
             public void onNothingSelected(AdapterView<?> parent) {

             }
         });
         subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             @Override
             public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 try {

                     // Because onSuccess puts "Select" ahead of the names, choosing spinner
                     // position 3 reads subCategories.get(2), the third fetched subcategory.
                     if (!parent.getSelectedItem().toString().equals("Select")) {
                         // the first spinner entry is the "Select" placeholder
                         selectedSubCategoryId = subCategories.get(position - 1).get_id();
                     } else {
                         selectedSubCategoryId = null;
                     }
                 } catch (Exception e) {
                     ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
                 }

             }

             @Override
             public void onNothingSelected(AdapterView<?> parent) {

             }
         });
         // Categories are loaded only after the selection listener is registered, so that listener
         // handles selections in the filled spinner.
         loadCategories();
         return view;
    }
    /**
     * Builds an AddProducts body from the trimmed fields and the current selectedSubCategoryId,
     * converts it to JSON with Gson and posts it; the reply comes back through onSuccess or
     * onError tagged addProductsTag.
     */
    private void addProducts(String name, String description, String price, String image ){

        try{
            ViewUtils.showDialog(progressDialog);
            ResponseRouter responseRouter = new ResponseRouter(getActivity(),this);
            HashMap<String, String> headers = new HashMap<String, String>();
            HashMap<String, String> params = new HashMap<String, String>();
            // A price that is not a whole number, such as "12.5", or that is too large for an int,
            // makes parseInt throw. The catch below closes the progress dialog and asks for a valid
            // price.
            AddProducts addProducts = new AddProducts(name,description,Integer.parseInt(price),image,selectedSubCategoryId);

            // Only the JSON body carries data; params and headers are passed empty.
            String json =  new Gson().toJson(addProducts);
            Log.e("params", params.toString());
            // The reply is parsed as a plain BaseModel. The progress dialog stays up until a
            // callback dismisses it.
            responseRouter.post("https://store-backend.example/product/add",json,params, headers,addProductsTag,BaseModel.class);


        }catch (Exception e){
            e.printStackTrace();
            // The progress dialog was already shown above, so this failure path closes it before
            // asking for a valid price.
            ViewUtils.dismissDialog(progressDialog);
            ViewUtils.showToast("Enter Valid Price", getActivity());
        }
    }


    /**
     * Posts a PostSubCategory body with the chosen category id. Calls come from the category
     * spinner's listener on each selection.
     */
    private void getSubCategoriesFromServer(Integer id){
        try{
            ViewUtils.showDialog(progressDialog);
            ResponseRouter responseRouter = new ResponseRouter(getActivity(),this);
            HashMap<String, String> headers = new HashMap<String, String>();
            HashMap<String, String> params = new HashMap<String, String>();
            PostSubCategory postSubCategory = new PostSubCategory(id);
            String json =  new Gson().toJson(postSubCategory);
            Log.e("getsubCategory", json);
            // The reply is parsed as RootSubCategory and arrives in onSuccess or onError tagged
            // subCategoryTag.
            responseRouter.post("https://store-backend.example/category/getall",json,params, headers,subCategoryTag,RootSubCategory.class);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

  /**
   * The two categories are fixed in code with ids 1 and 2. Their names are copied in list order,
   * so a spinner position equals an index into categories.
   */
  private void loadCategories(){
      categories.add(new MainCategory("Grocery",1));
      categories.add(new MainCategory("Cosmetic",2));

      for (int i = 0; i<categories.size(); i++){
          categoryNames.add(categories.get(i).getName());

      }
      ViewUtils.populateSpinner(categoryNames,categorySpinner,getActivity());

  }

    @Override
    public void onSuccess(BaseModel response, Object tag, Object extraData) {
        // A null activity means the fragment is no longer attached, so the reply is dropped before
        // any view or toast is touched.
        if (getActivity() == null) return;
        try{
            // The dialog is dismissed first, so it closes whichever request this reply belongs to.
            ViewUtils.dismissDialog(progressDialog);
            if(tag.equals(subCategoryTag)){
                // Both lists are cleared before refilling so entries from the previous category do
                // not linger, and "Select" is added first to keep the position-minus-one mapping.
                subCategories.clear();
                subCategoryNames.clear();
                // The cast holds for this tag because its request named RootSubCategory.class as
                // the reply type.
                subCategories.addAll(((RootSubCategory) response).getData().getSub_categories());
                subCategoryNames.add("Select");
                for (int i = 0; i< subCategories.size(); i++){
                    subCategoryNames.add(subCategories.get(i).getName());

                }
                ViewUtils.populateSpinner(subCategoryNames,subCategorySpinner,getActivity());
            }
            // A successful add clears the text fields but keeps both spinner selections, so
            // another product can be entered under the same subcategory.
            if (tag.equals(addProductsTag)){
                nameField.setText("");
                descriptionField.setText("");
                priceField.setText("");
                imageField.setText("");
                ViewUtils.showToast(response.getMessage(), getActivity());
            }

        }catch (Exception e){
            // Any failure while handling the reply, such as a null data field, shows the generic
            // error text instead.
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String),getActivity());
        }
    }

    @Override
    public void onError(BaseModel response, Object tag, Object extraData) {
        // Like onSuccess, this drops the reply when the fragment has no activity.
        if (getActivity() == null) return;
        try {
            ViewUtils.dismissDialog(progressDialog);
            if (tag.equals(subCategoryTag)) {
                // Appending "" turns a null message into the text "null" instead of passing null
                // to the toast.
                ViewUtils.showToast(response.getMessage() + "", getActivity());
            }if (tag.equals(addProductsTag)) {
                ViewUtils.showToast(response.getMessage() + "", getActivity());
            }
        }catch (Exception e){
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String),getActivity());
        }
    }
}
