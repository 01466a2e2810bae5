/*
 * Runs the delete-all screen for documents. onCreate attaches a VKAsyncListener and sends the
 * first batch. Each DOCUMENTS response is either parsed into a deleted-documents list and a
 * remaining count for updateState, or is marked as failed. has_next links the handler, updateState
 * and onBackPressed. While it is true another request is sent and back press is ignored. Once
 * updateState clears it, the first content view is swapped for the second. The finish button
 * closes the screen at any time.
 */
package com.midetra.studio.vkcleaner.Documents;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;
import com.midetra.studio.vkcleaner.App.components.ListView.ListView;
import com.midetra.studio.vkcleaner.App.components.TextView;
import com.midetra.studio.vkcleaner.Constants;
import com.midetra.studio.vkcleaner.Documents.Adapter.VKDocumentAdapter;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VK.VKFromResponse;
import com.midetra.studio.vkcleaner.Response.VK.VKResponse;
import com.midetra.studio.vkcleaner.Response.VKAsync.VKAsyncListener;
import com.midetra.studio.vkcleaner.Response.VKDocument;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Deletes documents in batches, repeating "execute.deleteDocuments" until the response reports
 * none left or a request fails. Back press is blocked meanwhile.
 */
public class DocumentsDeleteAllActivity extends AppCompatActivity {

    private ListView listView;
    private TextView counterView;

    private VKAsyncListener vkAsyncListener;
    /**
     * Starts true so the first response always triggers another request. updateState clears it,
     * and so does a failed response.
     */
    private boolean has_next = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DarkTheme.init(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.documents_delete_all_main);

        // The finish button calls finish directly, so it works even while has_next is still true.
        findViewById(R.id.documents_delete_finish).setOnClickListener((v) -> this.finish());

        //Toolbar without NavigationButton
        setSupportActionBar(findViewById(R.id.documents_delete_toolbar));

        counterView = findViewById(R.id.documents_delete_counter);
        listView = findViewById(R.id.documents_delete_list);

        // Each DOCUMENTS response sends the next batch while has_next is true. A failed response
        // ends the loop and shows the failure.
        vkAsyncListener = new VKAsyncListener(this, (requestCode, response, success) -> {
            if(requestCode == Constants.DOCUMENTS)
            {
               if(success) success(response);
               else {
                   has_next = false;
                   counterView.setText(R.string.delete_failed);
               }
               // After a success, updateState has already set has_next from the remaining count. A
               // count of 0 therefore stops the loop here as well.
               if(has_next) start();
            }
        });
        vkAsyncListener.attach();


        start();
    }

    private void start() {
        // No parameters are sent. Every batch uses the same method name and request code.
        vkAsyncListener.sendRequest("execute.deleteDocuments", Constants.DOCUMENTS);
    }

    @Override
    public void onBackPressed() {
        //Back press is ignored while documents are being deleted
        if(!has_next) super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        vkAsyncListener.detach();
        vkAsyncListener = null;
    }

    private void success(JSONObject response) {
        String vkRes = VKResponse.get(response);

        Object deleted_documents = VKFromResponse.get(vkRes, "deleted_documents");
        // A missing "deleted_documents" becomes "[]", so Gson yields an empty list instead of
        // failing.
        if(deleted_documents == null) deleted_documents = "[]";

        Gson gson = new Gson();

        List<VKDocument> vkDocuments = gson.fromJson(deleted_documents.toString(), new TypeToken<List<VKDocument>>() {}.getType());
        Object _lefted_count = VKFromResponse.get(vkRes, "lefted_count");
        // A missing "lefted_count" counts as 0, which ends the loop. A present value must be an
        // Integer for the cast.
        int lefted_count = _lefted_count != null ? (int)_lefted_count : 0;
        // Gson can return null, for example for a JSON null, so an empty list keeps updateState
        // safe from null.
        if(vkDocuments == null) vkDocuments = new ArrayList<>();

        updateState(lefted_count, vkDocuments);
    }

    private void updateState(int lefted_count, List<VKDocument> vkDocuments) {
        // An empty batch leaves the counter and list from the previous batch on screen.
        if(vkDocuments.size() > 0) {
            counterView.setText(String.format("%s: %d", getString(R.string.deleted_documents), vkDocuments.size()));

            // A new adapter is set for each batch, so the list and counter show only the latest
            // batch, not a running total. For example, batches of 10 and then 4 leave the counter
            // at 4.
            VKDocumentAdapter adapter = new VKDocumentAdapter(this, vkDocuments);
            listView.setAdapter(adapter);
        }

        // For example, a count of 3 keeps has_next true and another request follows. A count of 0
        // ends the loop and shows the second content view.
        has_next = lefted_count > 0;
        if(!has_next)
        {
            findViewById(R.id.documents_delete_content_first).setVisibility(View.GONE);
            findViewById(R.id.documents_delete_content_second).setVisibility(View.VISIBLE);
        }



    }
}
