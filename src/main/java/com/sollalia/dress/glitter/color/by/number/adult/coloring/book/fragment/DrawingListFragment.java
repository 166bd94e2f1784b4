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
import androidx.recyclerview.widget.k;

import c.b.b.n;
import c.b.b.o;
import c.b.b.t;
import c.b.b.v.i;
import c.b.b.v.j;
import c.i.c.f_2;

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

  private Intent detailIntent;

  private Parcelable layoutState;

  private InterstitialAd interstitialAd;

  private View rootView;
  private final String url = StringDecryptor.decrypt("");

  public static DrawingListFragment newInstance() {
    DrawingListFragment f = new DrawingListFragment();
    f.f1(new Bundle());
    return f;
  }

  private void requestInterstitialAd() {
    AdRequest.Builder builder = new AdRequest.Builder();
    builder.addTestDevice(H(R.string.admob_testdevice_id));
    AdRequest request = builder.build();
    interstitialAd.loadAd(request);
  }

  private void loadItems() {
    final List<DrawingItem> items = new ArrayList<>();
    ((k) recyclerView.getItemAnimator()).Q(false);
    n queue = j.a(h());



    // method 0 = GET
    i stringRequest = new i(0, url, new o.b_2<String>() {

      @Override
      public void a(String response) {
        Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+response);
        new c.i.c.d_2();
        new c.i.c.c_2();
        c.i.c.k parser = new c.i.c.k();
        f_2 json_tree = parser.c(response);
        if (json_tree.A()) {
          Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+json_tree.toString());
          c.i.c.e_2 json_array = json_tree.v()
              .F(StringDecryptor.decrypt(""));
          for (int a = 0; a < json_array.size(); a++) {
            c.i.c.i myItem = json_array.D(a).v();
            DrawingItem item = new DrawingItem();
            item.setName(myItem.E(StringDecryptor.decrypt("")).x());
            item.setLink(myItem.E(StringDecryptor.decrypt("")).x());
            item.setType(myItem.E(StringDecryptor.decrypt("")).x());
            items.add(item);
          }
        }
        layoutManager = new StaggeredGridLayoutManager(2,
            StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageGridAdapter(items, h());
        recyclerView.setAdapter(adapter);
        Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
        recyclerView.getLayoutManager().a1(layoutState);
        adapter.setListener(new ItemClickListener() {
          @Override
          public void onItemClick(View view) {
            int position = recyclerView.e0(view);
            if(adapter.getItem(position).getType().equals(StringDecryptor.decrypt(""))){
              String packagename = adapter.getItem(position).getLink();

              Intent intent = new Intent(StringDecryptor.decrypt(""));
              intent
                  .setData(Uri.parse(packagename));
              intent.setPackage(StringDecryptor.decrypt(""));
              n1(intent);
            }else{
              String fileName = adapter.getItem(position).getName();

              detailIntent = new Intent(view.getContext(),
                  DrawDetailActivity.class);
              detailIntent.putExtra(StringDecryptor.decrypt(""), fileName);
              Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+fileName);
              String path = view.getContext().getExternalFilesDir(null)
                  .getPath() + "/" + fileName
                  + StringDecryptor.decrypt("");

              Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+fileExists(path));
              if (fileExists(path)) {
                showUnlockDialog(view.getContext());
              } else {
                detailIntent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                n1(detailIntent);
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
    }, new o.a_2() {
      @Override
      public void a(t error) {
        Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+error.getMessage());
      }
    });

    queue.a(stringRequest );


  }

  private void showUnlockDialog(Context context) {
    androidx.appcompat.app.b_2.a_2 builder;
    builder = new androidx.appcompat.app.b_2.a_2(context);
    builder.f(R.drawable.iconok);
    builder.t(StringDecryptor.decrypt(""));
    builder.i(StringDecryptor.decrypt(""));
    builder.q(StringDecryptor.decrypt(""), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        detailIntent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        n1(detailIntent);
        if (interstitialAd.isLoaded()) {
          interstitialAd.show();
        } else {
          requestInterstitialAd();
        }
      }
    });
    builder.k(StringDecryptor.decrypt(""), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            detailIntent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            n1(detailIntent);
            if (interstitialAd.isLoaded()) {
              interstitialAd.show();
            } else {
              requestInterstitialAd();
            }
          }
        });
    builder.v();

  }

  private void setupRecyclerView() {
    recyclerView = (RecyclerView) rootView.findViewById(R.id.myrecyclerview);
    recyclerView.setHasFixedSize(true);

    GridSpacingDecoration itemDecoration = new GridSpacingDecoration(2, 20, true);
    recyclerView.i(itemDecoration);


    loadItems();


  }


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
  public View e0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
    MobileAds.initialize(h(), H(R.string.admob_app_id));
    interstitialAd = new InterstitialAd(h());
    interstitialAd
        .setAdUnitId(H(R.string.admob_interstitial_id));
    interstitialAd.loadAd(new AdRequest.Builder().build());
    interstitialAd.setAdListener(new AdListener() {

      @Override
      public void onAdClosed() {
        super.onAdClosed();
        requestInterstitialAd();
      }

      @Override
      public void onAdFailedToLoad(int s) {
        super.onAdFailedToLoad(s);
        Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
      }
    });

    setupRecyclerView();


    return rootView;
  }

  @Override
  public void q0() {
    super.q0();
    layoutState = recyclerView.getLayoutManager().b1();

  }

  @Override
  public void v0() {
    super.v0();
    SharedPreferences prefs;
    prefs = h().getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE);

    String check_finished = prefs.getString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    if (check_finished.equals(StringDecryptor.decrypt(""))) {
      loadItems();
    }

    SharedPreferences.Editor editor = h().getSharedPreferences(StringDecryptor.decrypt(""), 0).edit();

    editor.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    editor.commit();
  }


}
