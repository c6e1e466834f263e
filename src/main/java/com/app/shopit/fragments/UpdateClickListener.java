/*
 * Sends the profile edit from an UpdateProfileFragment. It requires a non-blank full name and
 * address, then posts both, trimmed, as a JSON body with the session token, and the fragment
 * receives the reply under updateTag.
 */
package com.app.shopit.fragments;

import android.util.Log;
import android.view.View;

import com.app.shopit.Model.ServerModels.UpdateUser;
import com.app.shopit.Model.UserModel.RootUser;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.network.ResponseRouter;
import com.app.shopit.session.SessionManager;
import com.google.gson.Gson;

import java.util.HashMap;

final class UpdateClickListener implements View.OnClickListener {

    final UpdateProfileFragment fragment;

    UpdateClickListener(UpdateProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        boolean cantbeempty = true;

        // Checks the trimmed text, as that is what is sent, so a whitespace-only value counts as
        // empty.
        if (fragment.fullNameField.getText().toString().trim().equals("") || fragment.addressField.getText().toString().trim().equals("")) {
            cantbeempty = false;
        }

        // The contact number field is shown on the form but is not read or sent here.
        if (cantbeempty) {
            String fullName = fragment.fullNameField.getText().toString().trim();
            String address = fragment.addressField.getText().toString().trim();

            try {
                ViewUtils.showDialog(fragment.progressDialog);
                ResponseRouter router = new ResponseRouter(fragment.getActivity(), fragment);
                HashMap<String, String> headers = new HashMap<>();
                HashMap<String, String> params = new HashMap<>();
                // The token comes from the stored session user, the same token
                // UpdateProfileFragment copies onto the returned user on success.
                headers.put("Authorization", SessionManager.getInstance(fragment.getActivity()).getUser().getToken());
                UpdateUser updateUser = new UpdateUser(fullName, address);
                String json = new Gson().toJson(updateUser);
                Log.e("params signup", json);
                router.post("https://api.storefront.example/user/update", json, params, headers,
                        UpdateProfileFragment.updateTag, RootUser.class);

            } catch (Exception e) {
             // A failure while building or sending only prints the trace, and no toast is shown.
             e.printStackTrace();
            }


        } else {
            // Shown when either field is blank after trimming, for example an address of three
            // spaces.
            ViewUtils.showToast("All Fields are required", fragment.getActivity());

        }
    }
}
