/*
 * Edits the signed-in user's profile. onCreateView binds the form, fills it from the session user
 * when logged in, and hooks the update button to UpdateClickListener, which sends the request with
 * this fragment as the listener. A successful reply under updateTag replaces the stored session
 * user, keeping the old token, then closes the activity. An error reply shows the server's
 * message.
 */
package com.app.shopit.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.Shopit.R;
import com.app.shopit.Model.BaseModel;
import com.app.shopit.Model.UserModel.RootUser;
import com.app.shopit.Model.UserModel.User;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.listeners.ResponseListener;
import com.app.shopit.session.SessionManager;

public final class UpdateProfileFragment extends Fragment implements ResponseListener {

    static final Object updateTag = "Update";
    View rootView;
    Dialog progressDialog;
    ImageView updateButton;
    /**
     * Package-private because UpdateClickListener reads fullNameField and addressField directly.
     */
    EditText fullNameField, contactNumberField, addressField;

    @Override
    public void onSuccess(BaseModel response, Object tag, Object extraData) {
        if (getActivity() == null) return;
        try {
            ViewUtils.dismissDialog(progressDialog);

            if (tag.equals(updateTag)) {
                RootUser rootUser = (RootUser) response;
                User user = rootUser.getData().getUser();
                // The token is copied from the current session user onto the returned one before
                // saving. This keeps the value of the Authorization header that later requests
                // build from the session.
                user.setToken(SessionManager.getInstance(getActivity()).getUser().getToken());

                SessionManager.getInstance(getActivity()).saveUser(user, true);
                ViewUtils.showToast("Profile updated", getActivity());
                // Ends the hosting activity once the updated user is stored.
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

            if (tag.equals(updateTag)) {
                ViewUtils.showToast("" + response.getMessage(), getActivity());
            }

        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_profile, container, false);

            addressField = (EditText) rootView.findViewById(R.id.address);
            contactNumberField = (EditText) rootView.findViewById(R.id.contactNumber);
            fullNameField = (EditText) rootView.findViewById(R.id.fullName);
            updateButton = (ImageView) rootView.findViewById(R.id.updateButton);

            progressDialog = ViewUtils.createProgressDialog(getActivity());

            try {
                // Prefill runs only for a logged-in session; otherwise the fields keep the
                // layout's contents.
                if (SessionManager.getInstance(getActivity()).isLoggedIn()) {
                    User user = SessionManager.getInstance(getActivity()).getUser();

                    ViewUtils.setTextOrDefault(user.getAddress(), addressField);
                    ViewUtils.setTextOrDefault(user.getMobile(), contactNumberField);
                    ViewUtils.setTextOrDefault(user.getFull_name(), fullNameField);
                }

            } catch (Exception e) {
                // A failure while filling the fields has its own catch, so the update button below
                // still gets its listener.
                ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
            }

            // Attached after progressDialog exists, since a click shows that dialog.
            updateButton.setOnClickListener(new UpdateClickListener(this));

        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
        return rootView;
    }


}
