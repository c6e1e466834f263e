/*
 * Validates the signup form held by a SignupFragment and, when every check passes, posts the new
 * user as a JSON body. The fragment is handed to ResponseRouter as the listener, so the reply
 * reaches its onSuccess or onError under signupTag. Checks run in a fixed order: network,
 * non-empty fields, username, number, password, then confirmation. Each failure shows one toast
 * and stops, so the user sees only the first problem. The listener reads the fragment's
 * package-private fields directly, so the fragment must have bound them before a click.
 */
package com.app.shopit.fragments;

import android.util.Log;
import android.view.View;

import com.app.Shopit.R;
import com.app.shopit.Model.ServerModels.Serveruser;
import com.app.shopit.Model.UserModel.RootUser;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.network.ResponseRouter;
import com.google.gson.Gson;

import java.util.HashMap;

final class SignupClickListener implements View.OnClickListener {
    final SignupFragment fragment;

    SignupClickListener(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            boolean isVaidUserName = false;
            boolean isVaidNumber = false;
            boolean isValidPassword = false;
            boolean isValidConfirmPassword = false;

            // Checked before anything else, so with no connection no field validation runs.
            if (!ViewUtils.isNetworkAvailable(fragment.getActivity())) {
                ViewUtils.showToast("No Internet Connection Available", fragment.getActivity());
                return;
            }

            boolean canskip = true;

            // Tests the raw text, so a field holding only spaces counts as filled here and is
            // caught, if at all, by the length checks below. The address field is not part of this
            // check and may be empty.
            if (fragment.usernameField.getText().toString().equals("") || fragment.contactNumberField.getText().toString().equals("")
                    || fragment.passwordField.getText().toString().equals("") || fragment.confirmPasswordField.getText().toString().equals("")) {
                canskip = false;
            }


            if (canskip) {
                // Needs at least 3 characters counted after trimming, as the name is sent trimmed.
                if (fragment.usernameField.getText().toString().trim().length() == 3 || fragment.usernameField.getText().toString().trim().length() > 3) {
                    isVaidUserName = true;
                } else {
                    ViewUtils.showToast("Username must be 3 characters", fragment.getActivity());
                    return;
                }

                // Accepts only exactly 11 characters after trimming, so 10 or 12 digits both fail.
                if (fragment.contactNumberField.getText().toString().trim().length() == 11)
                    isVaidNumber = true;
                else {
                    ViewUtils.showToast("Enter Valid Number", fragment.getActivity());
                    return;
                }

                // The two tests together mean a length of 6 or more on the untrimmed text: "12345"
                // (5) fails and "123456" (6) passes.
                if (fragment.passwordField.getText().toString().length() == 6 || fragment.passwordField.getText().toString().length() > 5)
                    isValidPassword = true;
                else {
                    ViewUtils.showToast("Password Should be greater then 5 characters", fragment.getActivity());
                    return;
                }

                // Exact, case-sensitive comparison of the two untrimmed texts.
                if (fragment.passwordField.getText().toString().equals(fragment.confirmPasswordField.getText().toString()))
                    isValidConfirmPassword = true;
                else {
                    ViewUtils.showToast("Password doesn't match", fragment.getActivity());
                    return;
                }

                // Every failed check above has already returned, so all four flags are true
                // whenever this point is reached.
                if (isVaidUserName && isVaidNumber && isValidPassword && isValidConfirmPassword) {

                    ViewUtils.showDialog(fragment.progressDialog);

                    String username = fragment.usernameField.getText().toString().trim();
                    String password = fragment.passwordField.getText().toString();
                    String contactNumber = fragment.contactNumberField.getText().toString();
                    String address = fragment.addressField.getText().toString();

                    try {
                        ViewUtils.showDialog(fragment.progressDialog);
                        ResponseRouter router = new ResponseRouter(fragment.getActivity(), fragment);
                        HashMap<String, String> headers = new HashMap<>();
                        HashMap<String, String> params = new HashMap<>();
                        // The final false argument is passed as is. The Gson output of this object
                        // is the request body, while params stays empty.
                        Serveruser serveruser = new Serveruser(contactNumber, username, password, address, false);
                        String json = new Gson().toJson(serveruser);
                        Log.e("params signup", params.toString());
                        // The reply goes to the fragment, not to this listener, and is matched
                        // there by SignupFragment.signupTag.
                        router.post("https://api.storefront.example/user/signup", json, params, headers,
                                SignupFragment.signupTag, RootUser.class);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                ViewUtils.showToast("All Fields are required", fragment.getActivity());
            }


        } catch (Exception e) {
            // Any exception in the checks or the request setup ends in the generic error toast.
            ViewUtils.showToast(fragment.getActivity().getResources().getString(R.string.error_String), fragment.getActivity());
        }

    }
}
