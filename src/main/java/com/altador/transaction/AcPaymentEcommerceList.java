/*
 * Shows two e-commerce payment tiles in a three-column grid and, on a tap, asks the server for
 * that merchant's data: tile 0 sends sendTokopediaList and tile 1 sends sendBukalapakAction1, or
 * the socket is connected instead when no client exists. notifySuccess routes the reply by its
 * tag, stores it in AppRuntime.cachedObjectA and starts AcPaymentECommerceTokopedia or
 * AcPaymentECommerceBukalapak, which read it back; replies with other tags go to the base class.
 */
package com.altador.transaction;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.model.Payload;
import app.payment.response.AccountListResponse2;
import app.payment.response.VirtualAccountList;
import app.progress.ProgressHelper;

public class AcPaymentEcommerceList extends BaseNavActivity implements
    ImageListAdapter.OnItemClickListener
{
    ListView rootList;
    RecyclerView rootRecycler;
    ImageView titleImage;
    private ImageListAdapter menuAdapter;

    /**
     * Hides the list view and title image of l_root and shows the recycler instead; it runs from
     * initViews and again on every resume, each time with a new GridLayoutManager.
     */
    private void setupMenuGrid()
    {
        rootList.setVisibility(View.GONE);
        titleImage.setVisibility(View.GONE);
        rootRecycler.setVisibility(View.VISIBLE);
        GridLayoutManager zrcGrid = new GridLayoutManager(getApplicationContext(), 3);

        rootRecycler.setLayoutManager(zrcGrid);
        menuAdapter.setOnItemClickListener(this);
        menuAdapter.notifyDataSetChanged();
        rootRecycler.setAdapter(menuAdapter);
    }

    @Override
    public void onItemClick(int position, View view)
    {
        // Nothing is sent without a connection, and positions other than 0 and 1 are ignored.
        if (!checkConnectionState())
            return;

        switch (position)
        {
            case 0:
            {
                if (AppRuntime.socketClient != null)
                {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendTokopediaList();
                } else
                    AppRuntime.connectSocket(this,
                            AppRuntime.pinEnabledFlag,
                            AppRuntime.lastTransactionId, this, this);
                break;
            }
            case 1:
            {
                if (AppRuntime.socketClient != null)
                {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendBukalapakAction1();
                } else
                    AppRuntime.connectSocket(this,
                            AppRuntime.pinEnabledFlag,
                            AppRuntime.lastTransactionId, this, this);

                break;
            }
        }
    }

    @Override
    public void onDialogAction(int id,
                               Object parameters)
    {
        // Dialog 4097 is only closed.
        if (id == 4097)
            DialogHelper.dismissDialogs();

        else
            super.onDialogAction(id,
                    parameters);
    }


    @Override
    public void notifySuccess(final Payload payload,
                              Object pData)
    {
        // Replies with either handled tag skip super.notifySuccess; only unmatched tags reach it.
        if (payload.getTag().equals(PaymentSocketThread.etopedAlias))
        {
            launchIntent = new Intent(AcPaymentEcommerceList.this, AcPaymentECommerceTokopedia.class);
            AppRuntime.cachedObjectA = (AccountListResponse2)payload;
            startActivity(launchIntent);
        } else if (payload.getTag().equals(PaymentSocketThread.ebklpkAlias))
        {
            launchIntent = new Intent(AcPaymentEcommerceList.this, AcPaymentECommerceBukalapak.class);
            AppRuntime.cachedObjectA = (VirtualAccountList)payload;
            startActivity(launchIntent);
        }
        else
            super.notifySuccess(payload,
                    pData);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.setupActivity(savedInstanceState,
                R.layout.l_root);
    }


    @Override
    protected void onResume()
    {
        super.onResume();

        setupMenuGrid();
    }


    @Override
    public void initViews()
    {
        // The first drawable is tile 0, which onItemClick maps to the Tokopedia request, and the
        // second is tile 1, mapped to the Bukalapak one.
        menuAdapter = new ImageListAdapter(this, new int[]{R.drawable.pem_tokped, R.drawable.pem_bkl});
        rootList = (ListView)findViewById(R.id.root_list);
        rootRecycler = (RecyclerView)findViewById(R.id.root_list_recycler);
        titleImage = (ImageView)findViewById(R.id.imageTitle);

        // With clipping off, content in the padding area and children that extend past their
        // bounds are still drawn.
        rootRecycler.setClipToPadding(false);
        rootRecycler.setClipChildren(false);
        rootRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                          RecyclerView.State state) {
                // Each tile gets 15 pixels of space on the left and right and 5 below.
                outRect.set(15, 0, 15, 5);
            }
        });
        setupMenuGrid();
    }

    @Override
    public void initListeners()
    {

    }


    @Override
    public void initData()
    {
        setScreenId(3);
        setNavBarTitle(getString(R.string.back),
                getString(R.string.title_pembayaran_ecommerce));
    }
}
