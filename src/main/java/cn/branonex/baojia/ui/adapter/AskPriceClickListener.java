/*
 * Handles a tap on a dealer's phone button by asking BaojiaApi for that dealer's number, keyed by
 * dealer id and car id. The request runs asynchronously, and DealerTelCallback dials the result
 * through the adapter.
 */
package cn.branonex.baojia.ui.adapter;

import android.view.View;

import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.DealerCarInfo;

import com.dratetia.support.cldata.ApiFactory;

class AskPriceClickListener implements View.OnClickListener{
    final AskPriceAdapter adapter;
    final DealerCarInfo dealer;

    AskPriceClickListener(AskPriceAdapter adapter, DealerCarInfo dealer) {
        this.adapter = adapter;
        this.dealer = dealer;
    }

    @Override
    public void onClick(View v) {
        ApiFactory.create(BaojiaApi.class)
                .getDealerMobile(dealer.getDealerID(), dealer.getCarID())
                .enqueue(new DealerTelCallback(this));
    }
}
