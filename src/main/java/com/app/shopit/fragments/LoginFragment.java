/*
 * Runs the login screen: it validates the email and password fields and then posts the
 * credentials. The reply comes back to onSuccess or onError under TAG_LOGIN. A non-admin user is
 * saved to SessionManager, HomeActivity starts, and this activity finishes. An admin account is
 * refused with a toast. The same screen also opens SignupFragment and a contact link that goes to
 * whichever WhatsApp app is installed.
 */
package com.app.shopit.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.Shopit.R;
import com.app.shopit.HomeActivity;
import com.app.shopit.Model.BaseModel;
import com.app.shopit.Model.UserModel.RootUser;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.listeners.ResponseListener;
import com.app.shopit.network.ResponseRouter;
import com.app.shopit.session.SessionManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Login Fragment
 */
public final class LoginFragment extends Fragment implements ResponseListener {

    /**
     * Passed with each request and handed back to onSuccess and onError, so the listener can tell
     * which call answered.
     */
    static final Object TAG_LOGIN = "Login";
    LinearLayout contactUsLayout;
    Button loginButton, signupButton;
    EditText passwordField, emailField;
    View rootView;
    Dialog progressDialog;

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, so the catch
     * is what returns false.
     */
    final boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public final void onSuccess(BaseModel baseModel, Object tag, Object reference) {
        // A reply that arrives after the fragment is detached is ignored, because the code below
        // needs the activity.
        if (getActivity() == null) return;
        try {
            ViewUtils.dismissDialog(progressDialog);

            if (tag.equals(TAG_LOGIN)) {

                RootUser user = (RootUser) baseModel;
                // Admin accounts are turned away here and are never saved to the session.
                if (user.getData().getUser().getIs_admin()) {
                    ViewUtils.showToast("you are not allowed to login here", getActivity());
                } else {

                    // The user is saved before HomeActivity starts. Finishing the host activity
                    // takes the login screen off the back stack.
                    SessionManager.getInstance(getActivity()).saveUser(user.getData().getUser(),false);
                    Intent i = new Intent(getActivity(), HomeActivity.class);
                    startActivity(i);
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
    }

    @Override
    public final void onError(BaseModel baseModel, Object tag, Object reference) {
        if (getActivity() == null) return;
        try {
            ViewUtils.dismissDialog(progressDialog);

            if (tag.equals(TAG_LOGIN)) {


                // Adding "" turns the server's message into a string even when it is null, so the
                // toast always has text.
                ViewUtils.showToast(baseModel.getMessage() + "", getActivity());
            }
        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_login, container, false);

            progressDialog = ViewUtils.createProgressDialog(getActivity());
            emailField = rootView.findViewById(R.id.edtemail);
            loginButton = rootView.findViewById(R.id.loginButton);
            passwordField = rootView.findViewById(R.id.edtpassword);
            contactUsLayout = rootView.findViewById(R.id.contactus);
            signupButton = rootView.findViewById(R.id.dosignup);

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {


                        // Checks run in order: network, both fields non-empty, email at least 3
                        // characters, password at least 6. Only the first failure is reported.
                        if (ViewUtils.isNetworkAvailable(getActivity())) {

                            // The emptiness test uses the untrimmed text, so an email of three
                            // spaces passes here. Its trimmed length is 0, so the next check shows
                            // the username message instead.
                            boolean isFilled = !emailField.getText().toString().equals("") && !passwordField.getText().toString().equals("");

                            if (isFilled) {

                                CharSequence text = emailField.getText().toString().trim();
                                // Lengths are checked on the trimmed text, as the values sent are
                                // trimmed.
                                if (text.length() == 3 || text.length() > 3) {


                                    // The two comparisons together mean a trimmed length of at
                                    // least 6. A 5-character password shows the toast; a
                                    // 6-character one proceeds.
                                    if ((passwordField.getText().toString().trim().length() == 6 || passwordField.getText().toString().trim().length()>6
                                            )) {
                                        ViewUtils.showDialog(progressDialog);
                                        doLogin(emailField.getText().toString().trim(), passwordField.getText().toString().trim());
                                    } else {
                                        ViewUtils.showToast("Password Should be greater then 5 characters", getActivity());

                                    }
                                } else {
                                    ViewUtils.showToast("Username must be 3 characters", getActivity());
                                }
                            } else {

                                ViewUtils.showToast("Please fill all required fields", getActivity());
                            }

                        } else {
                            ViewUtils.showToast("No Internet Connection Available", getActivity());
                        }
                    } catch (Exception e) {
                        ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());

                    }
                }
            });
            signupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        ViewUtils.addFragment(getFragmentManager(), R.id.container, new SignupFragment(), true, "SignupFragment");
                    } catch (Exception e) {
                        ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());

                    }
                }
            });
            // Opens the support chat through whichever WhatsApp app is installed, or through any
            // app that handles the link.
            contactUsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The link is built once and used by every branch below, including the
                    // dialog's click handlers.
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=+15550100123&text=Hello i am Shop it app user need  your help ");


                    boolean whatsapp = isPackageInstalled("com.whatsapp");
                    boolean whatsappBusiness = isPackageInstalled("com.whatsapp.w4b");

                    // Both apps installed: let the user choose which one to open
                    if (whatsapp && whatsappBusiness) {

                        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.contact_us_views);

                        final ImageView whatsappDialog = (ImageView) dialog.findViewById(R.id.whatsapp);
                        final ImageView whatsappBusinessDialog = (ImageView) dialog.findViewById(R.id.whatsappb);

                        whatsappBusinessDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Intent  intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.setPackage("com.whatsapp.w4b");
                                startActivity(intent);
                            }
                        });
                        whatsappDialog.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             dialog.dismiss();
                                             Intent  intent = new Intent(Intent.ACTION_VIEW, uri);
                                             intent.setPackage("com.whatsapp");
                                             startActivity(intent);
                                         }
                         });
                        dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.show();
                        // This return keeps the checks below from also launching an app once the
                        // chooser dialog is shown.
                        return;

                    } else if (whatsapp) {
                        Intent  intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setPackage("com.whatsapp");
                        startActivity(intent);
                    }


                    // This is reached only when at most one app is installed, so it fires just
                    // when WhatsApp Business is the only one.
                    if (whatsappBusiness) {

                        Intent  intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setPackage("com.whatsapp.w4b");
                        startActivity(intent);
                    }

                    // With neither app installed, the intent has no package set, so the system
                    // picks a handler for the link.
                    if (!whatsapp && !whatsappBusiness) {

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
        return rootView;
    }

    /**
     * Sends the login request, and the reply comes back through onSuccess or onError tagged
     * TAG_LOGIN. Exceptions here are only printed.
     */
    private void doLogin(String userName, String password) {

        try {
            ViewUtils.showDialog(progressDialog);
            ResponseRouter responseRouter = new ResponseRouter(getActivity(),this);
            Map<String, String> requestMap = new HashMap<>();
            Map<String, String> headerParams = new HashMap<>();

            // The text from the email field is sent under the key "mobile". Both go in the JSON
            // body, so the password stays out of the URL.
            requestMap.put("mobile", String.valueOf(userName));
            requestMap.put("password", String.valueOf(password));
            String url = "https://api.store.example/user/login";
            // requestMap is serialized into the body, and a new empty map goes in the third
            // argument instead.
            responseRouter.post(url, new Gson().toJson(requestMap), new HashMap<>(), headerParams, TAG_LOGIN, RootUser.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
