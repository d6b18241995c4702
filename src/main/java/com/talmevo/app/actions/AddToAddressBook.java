/*
 * Builds a contacts insert intent from the data object and opens the system contact editor from
 * the view's context. Address, email and website come from the first entry of the "addresses" list
 * only. Company, phone numbers and name come from method-style lookups on the data object itself.
 * Any exception thrown inside the try block is logged and swallowed, so a failed build or launch
 * ends silently.
 */
package com.talmevo.app.actions;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;

import de.bellavo.android.util.Log;

import java.util.ArrayList;

public class AddToAddressBook extends IAction {
	@Override
	public void process(final IKActionConfig actionConfig, final View view, final DKDataObject dataObject, final DKDataArray dataArray) {
        // This lookup runs before the try block, so a value that is not an ArrayList throws a
        // ClassCastException to the caller instead of being logged.
        ArrayList addresses = (ArrayList) dataObject.valueForKeyPath("addresses");

        try {
            Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);

            // A null or empty list skips this block, leaving the postal, email and website extras
            // unset.
            if (addresses != null && addresses.size() > 0) {
                DKDataObject address = (DKDataObject) addresses.get(0);

                Object street = address.valueForKeyPath("street");
                // A street of any type is turned into a string, and a null street becomes empty.
                // An empty street skips the postal code and locality, but the empty postal extra
                // is still put. Example: street "Main St 5", postal code "10115" and locality
                // "Berlin" give "Main St 5, 10115 Berlin".
                String postalAddress = street != null ? "" + street : "";

                if (!TextUtils.isEmpty(postalAddress)) {
                    // A postal code that is not a String throws here, and the catch below logs it.
                    String additionalPostalAddress = (String) address.valueForKeyPath("postal_code");

                    if (!TextUtils.isEmpty(additionalPostalAddress)) {
                        additionalPostalAddress += " " + address.valueForKeyPath("locality");
                    }

                    if (!TextUtils.isEmpty(additionalPostalAddress)) {
                        postalAddress += ", " + additionalPostalAddress;
                    }
                }

                contactIntent.putExtra(ContactsContract.Intents.Insert.POSTAL, postalAddress);
                contactIntent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);

                contactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, (String) address.valueForKeyPath("email"));
                contactIntent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);

                ArrayList<ContentValues> data = new ArrayList<>();

                // The website is sent as a generic data row of Website MIME type with homepage
                // type, attached through the DATA extra.
                ContentValues website = new ContentValues();
                website.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                website.put(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE);
                website.put(ContactsContract.CommonDataKinds.Website.URL, (String) address.valueForKeyPath("website"));
                data.add(website);

                contactIntent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
            }

            // Each optional field below is added only when its lookup is non-null, so an empty
            // string is still put.
            String company = dataObject.getValueForMethod("@dataObject.company");

            if (company != null) {
                contactIntent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
            }

            String phoneNumber = dataObject.getValueForMethod("@dataObject.phone_number");

            if (phoneNumber != null) {
                contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
                contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, "phone");
            }

            String mobileNumber = dataObject.getValueForMethod("@dataObject.mobile_number");

            if (mobileNumber != null) {
                contactIntent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, mobileNumber);
                contactIntent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, "mobile");
            }

            String faxNumber = dataObject.getValueForMethod("@dataObject.fax_number");

            if (faxNumber != null) {
                contactIntent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, faxNumber);
                contactIntent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, "fax");
            }

            String firstName = dataObject.getValueForMethod("@dataObject.first_name");
            String lastName = dataObject.getValueForMethod("@dataObject.last_name");

            if (firstName != null || lastName != null) {
                // Example: first name "Anna" with a null last name gives "Anna " with a trailing
                // space.
                contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, (firstName != null ? firstName + " " : "") + (lastName != null ? lastName : ""));
            }

            // Failures here, such as no activity handling the intent, are caught and logged below.
            view.getContext().startActivity(contactIntent);
        } catch (Exception e) {
            Log.e(e);
        }
    }
}
