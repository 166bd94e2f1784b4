/*
 * Shows a two-column staggered grid of drawings fetched as JSON over HTTP. A tap either opens an
 * external link or opens DrawDetailActivity and then shows an interstitial ad. onCreateView loads
 * the first ad, then setupRecyclerView calls loadItems, whose Volley callback builds the items,
 * the adapter and the click listener. The click listener and the dialog share detailIntent, so the
 * dialog depends on a tap having built it first. onPause saves the grid's scroll state for the
 * next load to restore, and onResume may trigger a reload based on a SharedPreferences flag.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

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

import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.Activity.DrawDetailActivity;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.R;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.adapters.ImageGridAdapter;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.listener.ItemClickListener;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.model.DrawingItem;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.widget.GridSpacingDecoration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.strings.StringDecryptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DrawingListFragment extends Fragment {

  private StaggeredGridLayoutManager layoutManager;

  private RecyclerView recyclerView;

  private ImageGridAdapter adapter;

  /**
   * Built in the click listener when a drawing is tapped and read by both dialog buttons; it is
   * null until the first such tap.
   */
  private Intent detailIntent;

  /**
   * Null until the first onPause; after that it holds the saved layout manager state, which each
   * load reapplies so a reload keeps the scroll position.
   */
  private Parcelable layoutState;

  /**
   * Created and first loaded in onCreateView; it is reloaded after every close, and whenever a tap
   * finds no ad ready.
   */
  private InterstitialAd interstitialAd;

  private View rootView;
  /**
   * Address that every loadItems call fetches with a GET request.
   */
  private final String url = StringDecryptor.decrypt("");

  /**
   * Attaches an empty argument Bundle; nothing in this class reads arguments.
   */
  public static DrawingListFragment newInstance() {
    DrawingListFragment f = new DrawingListFragment();
    f.setArguments(new Bundle());
    return f;
  }

  /**
   * Builds a request that marks the device id from resources as a test device, so that device
   * receives test ads.
   */
  private void requestInterstitialAd() {
    AdRequest.Builder builder = new AdRequest.Builder();
    builder.addTestDevice(getString(R.string.admob_testdevice_id));
    AdRequest request = builder.build();
    interstitialAd.loadAd(request);
  }

  /**
   * Works asynchronously: the layout manager, adapter and listener are installed only when the
   * response arrives. Each call uses a fresh request queue and replaces all three. On an error the
   * grid is left as it was and the error is only logged.
   */
  private void loadItems() {
    final List<DrawingItem> items = new ArrayList<>();
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    RequestQueue queue = Volley.newRequestQueue(getActivity());



    StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

      @Override
      public void onResponse(String response) {
        Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+response);
        JsonParser parser = new JsonParser();
        // Malformed text makes parse throw inside the callback. A valid reply that is not an
        // object skips the loop, so the grid gets an empty adapter.
        JsonElement json_tree = parser.parse(response);
        if (json_tree.isJsonObject()) {
          Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+json_tree.toString());
          JsonArray json_array = json_tree.getAsJsonObject()
              .getAsJsonArray(StringDecryptor.decrypt(""));
          // Each element must be an object holding all three keys, because Gson's get returns null
          // for a missing key and getAsString on it then throws before any adapter is set.
          for (int a = 0; a < json_array.size(); a++) {
            JsonObject myItem = json_array.get(a).getAsJsonObject();
            DrawingItem item = new DrawingItem();
            item.setName(myItem.get(StringDecryptor.decrypt("")).getAsString());
            item.setLink(myItem.get(StringDecryptor.decrypt("")).getAsString());
            item.setType(myItem.get(StringDecryptor.decrypt("")).getAsString());
            items.add(item);
          }
        }
        layoutManager = new StaggeredGridLayoutManager(2,
            StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageGridAdapter(items, getActivity());
        recyclerView.setAdapter(adapter);
        Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
        // Reapplies the state captured in onPause to the newly created layout manager.
        recyclerView.getLayoutManager().onRestoreInstanceState(layoutState);
        adapter.setListener(new ItemClickListener() {
          @Override
          public void onItemClick(View view) {
            int position = recyclerView.getChildAdapterPosition(view);
            // An item whose type matches this value is a link. Its link string becomes the URI of
            // an intent restricted to one package, instead of opening the detail screen.
            if(adapter.getItem(position).getType().equals(StringDecryptor.decrypt(""))){
              String packagename = adapter.getItem(position).getLink();

              Intent intent = new Intent(StringDecryptor.decrypt(""));
              intent
                  .setData(Uri.parse(packagename));
              intent.setPackage(StringDecryptor.decrypt(""));
              startActivity(intent);
            }else{
              String fileName = adapter.getItem(position).getName();

              detailIntent = new Intent(view.getContext(),
                  DrawDetailActivity.class);
              detailIntent.putExtra(StringDecryptor.decrypt(""), fileName);
              Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+fileName);
              // Path in the app's external files directory formed from the item name plus a
              // suffix. Whether a file exists there decides if the dialog is shown first.
              String path = String.valueOf(view.getContext().getExternalFilesDir(null))
                  + "/" + fileName
                  + StringDecryptor.decrypt("");

              Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+fileExists(path));
              // When the file exists, the dialog's buttons choose which value goes on
              // detailIntent. Otherwise the value is set here and the activity starts at once.
              if (fileExists(path)) {
                showUnlockDialog(view.getContext());
              } else {
                detailIntent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                startActivity(detailIntent);
                // The ad is shown after the activity starts. If no ad is ready yet, one is
                // requested for a later tap instead.
                if (interstitialAd.isLoaded()) {
                  interstitialAd.show();
                } else {
                  requestInterstitialAd();
                }
              }
            }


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

  /**
   * Each button puts its own value under the same extra key, starts detailIntent, then shows or
   * requests an ad. This relies on the click listener having set detailIntent just before.
   */
  private void showUnlockDialog(Context context) {
    androidx.appcompat.app.AlertDialog.Builder builder;
    builder = new androidx.appcompat.app.AlertDialog.Builder(context);
    builder.setIcon(R.drawable.iconok);
    builder.setTitle(StringDecryptor.decrypt(""));
    builder.setMessage(StringDecryptor.decrypt(""));
    builder.setPositiveButton(StringDecryptor.decrypt(""), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        detailIntent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        startActivity(detailIntent);
        if (interstitialAd.isLoaded()) {
          interstitialAd.show();
        } else {
          requestInterstitialAd();
        }
      }
    });
    builder.setNegativeButton(StringDecryptor.decrypt(""), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            detailIntent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            startActivity(detailIntent);
            if (interstitialAd.isLoaded()) {
              interstitialAd.show();
            } else {
              requestInterstitialAd();
            }
          }
        });
    builder.show();

  }

  /**
   * Needs rootView, so it only runs after inflation in onCreateView. One decoration is added per
   * created view.
   */
  private void setupRecyclerView() {
    recyclerView = (RecyclerView) rootView.findViewById(R.id.myrecyclerview);
    recyclerView.setHasFixedSize(true);

    GridSpacingDecoration itemDecoration = new GridSpacingDecoration(2, 20, true);
    recyclerView.addItemDecoration(itemDecoration);


    loadItems();


  }


  /**
   * Returns true only when File.exists does. Any exception, such as one from a null path, yields
   * false.
   */
  public boolean fileExists(String path) {
    boolean check = false;

    try {
      File file = new File(path);
      check = file.exists();
    } catch (Exception e) {
      check = false;
    }

    if (!check) {
      return false;
    }
    return true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
    MobileAds.initialize(getActivity(), getString(R.string.admob_app_id));
    interstitialAd = new InterstitialAd(getActivity());
    interstitialAd
        .setAdUnitId(getString(R.string.admob_interstitial_id));
    // The first request carries no test device, unlike the later ones built by
    // requestInterstitialAd.
    interstitialAd.loadAd(new AdRequest.Builder().build());
    interstitialAd.setAdListener(new AdListener() {

      @Override
      public void onAdClosed() {
        super.onAdClosed();
        // Loads a replacement after each close so the next drawing tap can show an ad.
        requestInterstitialAd();
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Failures are only logged. No retry happens here, so the next drawing tap requests a new
        // ad.
        Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
      }
    });

    setupRecyclerView();


    return rootView;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Captures the grid's position for the next loadItems to restore.
    layoutState = recyclerView.getLayoutManager().onSaveInstanceState();

  }

  @Override
  public void onResume() {
    super.onResume();
    SharedPreferences prefs;
    // Reads a string flag. When it equals the compared value the list is fetched again, in
    // addition to the load started in onCreateView.
    prefs = getActivity().getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE);

    String check_finished = prefs.getString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    if (check_finished.equals(StringDecryptor.decrypt(""))) {
      loadItems();
    }

    // Then writes a value under the key. commit writes synchronously, so the next onResume reads
    // the updated value.
    SharedPreferences.Editor editor = getActivity().getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE).edit();

    editor.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    editor.commit();
  }


}
