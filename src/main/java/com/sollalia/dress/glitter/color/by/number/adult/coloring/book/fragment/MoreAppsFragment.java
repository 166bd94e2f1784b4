/*
 * Shows a two-column staggered grid of entries fetched as JSON over HTTP; tapping an entry opens
 * its link through an intent restricted to one package. onCreateView inflates the layout and calls
 * setupRecyclerView, which calls loadItems. The Volley callback parses the entries and only then
 * installs the layout manager, the MyAppsAdapter and its click listener.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.R;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.adapters.MyAppsAdapter;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.listener.ItemClickListener;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.model.DrawingItem;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.widget.GridSpacingDecoration;

import app.strings.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsFragment extends Fragment {

  private StaggeredGridLayoutManager layoutManager;

  private RecyclerView recyclerView;

  private MyAppsAdapter adapter;

  private View rootView;
  /**
   * Address that loadItems fetches with a GET request, once per created view.
   */
  private final String url = StringDecryptor.decrypt("");


  /**
   * Runs only after rootView is inflated, and starts the single load for this view.
   */
  private void setupRecyclerView() {
    recyclerView = (RecyclerView) rootView.findViewById(R.id.myrecyclerview);
    recyclerView.setHasFixedSize(true);

    GridSpacingDecoration itemDecoration = new GridSpacingDecoration(2, 10, false);
    recyclerView.addItemDecoration(itemDecoration);


    loadItems();


  }

  /**
   * Attaches an empty argument Bundle; no code here reads arguments.
   */
  public static MoreAppsFragment newInstance() {
    MoreAppsFragment f = new MoreAppsFragment();
    f.setArguments(new Bundle());
    return f;
  }

  /**
   * The grid has no adapter until the response arrives. On an error the failure is only logged and
   * the grid stays without one.
   */
  private void loadItems() {
    final List<DrawingItem> items = new ArrayList<>();
    RequestQueue queue = Volley.newRequestQueue(getActivity());



    StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

      @Override
      public void onResponse(String response) {
        Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+response);
        JsonParser parser = new JsonParser();
        // Malformed text makes parse throw inside the callback. A reply that is not an object
        // skips parsing and installs an adapter over an empty list.
        JsonElement json_tree = parser.parse(response);
        if (json_tree.isJsonObject()) {
          Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+json_tree.toString());
          JsonArray json_array = json_tree.getAsJsonObject()
              .getAsJsonArray(StringDecryptor.decrypt(""));
          // Each element must be an object holding all three keys, since get returns null for a
          // missing key and getAsString then throws before the adapter is set.
          for (int a = 0; a < json_array.size(); a++) {
            JsonObject myItem = json_array.get(a).getAsJsonObject();
            DrawingItem item = new DrawingItem();
            item.setImage(myItem.get(StringDecryptor.decrypt("")).getAsString());
            item.setName(myItem.get(StringDecryptor.decrypt("")).getAsString());
            item.setLink(myItem.get(StringDecryptor.decrypt("")).getAsString());
            items.add(item);
          }
          Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+String.valueOf(items));


        }
        layoutManager = new StaggeredGridLayoutManager(2,
            StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyAppsAdapter(items, getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ItemClickListener() {
          @Override
          public void onItemClick(View view) {
            Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
            // Maps the tapped view to its adapter index. That item's link string is then parsed as
            // the intent's URI.
            int position = recyclerView.getChildAdapterPosition(view);
            String packagename = adapter.getItem(position).getLink();

            Intent intentDetail = new Intent(StringDecryptor.decrypt(""));
            intentDetail.setData(Uri.parse(packagename));
            // Restricts the intent to one package; if no activity there handles it, startActivity
            // throws ActivityNotFoundException.
            intentDetail.setPackage(StringDecryptor.decrypt(""));
            startActivity(intentDetail);

          }
        });
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+error.getMessage());
      }
    });

    queue.add(stringRequest );
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
    setupRecyclerView();


    return rootView;
  }

  /**
   * Only calls through to the superclass, so resuming never reloads the list, unlike
   * DrawingListFragment.
   */
  @Override
  public void onResume() {
    super.onResume();

  }



}
