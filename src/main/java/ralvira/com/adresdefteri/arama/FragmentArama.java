package ralvira.com.adresdefteri.arama;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import ralvira.com.adresdefteri.R;
import ralvira.com.adresdefteri.Silme;

/**
 * The contacts page: lists the phone's contacts by name, narrows the list to the names that hold the
 * typed text, and opens Silme for the tapped contact.
 */
public class FragmentArama extends Fragment {

    EditText ara;
    SimpleCursorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_arama, container, false);
        ara = view.findViewById(R.id.ara);
        ListView liste = view.findViewById(R.id.liste);

        adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, null,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, new int[]{android.R.id.text1}, 0);
        liste.setAdapter(adapter);

        // yazdıkça liste süzülür
        ara.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listele();
            }
        });

        // The adapter gives each row's _ID as id, which Silme reads from the extra "numara".
        liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent i = new Intent(getActivity(), Silme.class);
                i.putExtra("numara", String.valueOf(id));
                startActivity(i);
            }
        });

        return view;
    }

    // The list is read again whenever the page comes back, so a permission given meanwhile shows it.
    @Override
    public void onResume() {
        super.onResume();
        listele();
    }

    private void listele() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        adapter.changeCursor(getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?", new String[]{"%" + ara.getText() + "%"},
                ContactsContract.Contacts.DISPLAY_NAME));
    }
}
