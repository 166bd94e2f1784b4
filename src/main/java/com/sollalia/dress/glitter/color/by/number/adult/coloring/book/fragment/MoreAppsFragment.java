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

import c.b.b.n;
import c.b.b.o;
import c.b.b.t;
import c.b.b.v.i;
import c.b.b.v.j;
import c.i.c.f_2;
import c.i.c.k;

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
  private final String url = StringDecryptor.decrypt("");


  private void setupRecyclerView() {
    recyclerView = (RecyclerView) rootView.findViewById(R.id.myrecyclerview);
    recyclerView.setHasFixedSize(true);

    GridSpacingDecoration itemDecoration = new GridSpacingDecoration(2, 10, false);
    recyclerView.i(itemDecoration);


    loadItems();


  }

  public static MoreAppsFragment newInstance() {
    MoreAppsFragment f = new MoreAppsFragment();
    f.f1(new Bundle());
    return f;
  }

  private void loadItems() {
    final List<DrawingItem> items = new ArrayList<>();
    n queue = j.a(h());



    // method 0 = GET
    i stringRequest = new i(0, url, new o.b_2<String>() {

      @Override
      public void a(String response) {
        Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+response);
        new c.i.c.d_2();
        new c.i.c.c_2();
        k parser = new k();
        f_2 json_tree = parser.c(response);
        if (json_tree.A()) {
          Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+json_tree.toString());
          c.i.c.e_2 json_array = json_tree.v()
              .F(StringDecryptor.decrypt(""));
          for (int a = 0; a < json_array.size(); a++) {
            c.i.c.i myItem = json_array.D(a).v();
            DrawingItem item = new DrawingItem();
            item.setImage(myItem.E(StringDecryptor.decrypt("")).x());
            item.setName(myItem.E(StringDecryptor.decrypt("")).x());
            item.setLink(myItem.E(StringDecryptor.decrypt("")).x());
            items.add(item);
          }
          Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+String.valueOf(items));


        }
        layoutManager = new StaggeredGridLayoutManager(2,
            StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyAppsAdapter(items, h());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ItemClickListener() {
          @Override
          public void onItemClick(View view) {
            Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
            int position = recyclerView.e0(view);
            String packagename = adapter.getItem(position).getLink();

            Intent intentDetail = new Intent(StringDecryptor.decrypt(""));
            intentDetail.setData(Uri.parse(packagename));
            intentDetail.setPackage(StringDecryptor.decrypt(""));
            n1(intentDetail);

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

  @Override
  public View e0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
    setupRecyclerView();


    return rootView;
  }

  @Override
  public void v0() {
    super.v0();

  }



}
