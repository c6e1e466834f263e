/*
 * Hosts the signup form. onCreateView binds the input fields and gives the create-account button a
 * SignupClickListener, which reads those fields and sends the request with this fragment as the
 * listener. A successful reply under signupTag stores the returned user in the session and
 * replaces the current screen with the admin or home activity. An error reply shows the server's
 * message.
 */
package com.app.shopit.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.app.Shopit.R;
import com.app.shopit.Activities.AdminActivity;
import com.app.shopit.HomeActivity;
import com.app.shopit.Model.BaseModel;
import com.app.shopit.Model.UserModel.RootUser;
import com.app.shopit.Model.UserModel.User;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.listeners.ResponseListener;
import com.app.shopit.session.SessionManager;

public final class SignupFragment extends Fragment implements ResponseListener {

    /**
     * Package-private so SignupClickListener can send it with the request. Both callbacks do
     * nothing for other tags beyond closing the dialog.
     */
    static final Object signupTag = "Signup";
    View rootView;
    Dialog progressDialog;
    /**
     * Package-private because SignupClickListener reads them directly. They are null until
     * onCreateView binds them.
     */
    EditText usernameField, contactNumberField, passwordField, confirmPasswordField,addressField;
    Button createAccountButton;

    @Override
    public void onSuccess(BaseModel response, Object tag, Object extraData) {
        // A reply that comes after the fragment has left its activity, for example after a
        // rotation, has no screen to update.
        if (getActivity() == null) return;
        try {
            ViewUtils.dismissDialog(progressDialog);

            if (tag.equals(signupTag)) {
                // The cast expects a RootUser, the class passed with the request, and a mismatch
                // lands in the catch below.
                RootUser rootUser = (RootUser) response;
                User user = rootUser.getData().getUser();
                SessionManager.getInstance(getActivity()).saveUser(rootUser.getData().getUser(), false);

                // is_admin picks the destination: true opens AdminActivity and false opens
                // HomeActivity.
                Intent i =user.getIs_admin()?new Intent(getActivity(),AdminActivity.class):new Intent(getActivity(), HomeActivity.class);
                startActivity(i);
                // Finishing removes the signup screen, so Back from the new activity does not
                // return to it.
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

            // Only signup replies show a toast. The concatenation makes the text "null" rather
            // than null when getMessage returns null.
            if (tag.equals(signupTag))
                ViewUtils.showToast(""+response.getMessage(), getActivity());

        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_signup, container, false);

            progressDialog = ViewUtils.createProgressDialog(getActivity());

            usernameField = (EditText) rootView.findViewById(R.id.username);
            addressField = (EditText) rootView.findViewById(R.id.adress);
            passwordField = (EditText) rootView.findViewById(R.id.password);
            confirmPasswordField = (EditText) rootView.findViewById(R.id.confirmPassword);
            contactNumberField = (EditText) rootView.findViewById(R.id.contactNumber);
            createAccountButton = (Button) rootView.findViewById(R.id.createAcccount);

            // Attached last, after every field it reads has been bound.
            createAccountButton.setOnClickListener(new SignupClickListener(this));

        } catch (Exception e)

        {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
        return rootView;
    }

}
