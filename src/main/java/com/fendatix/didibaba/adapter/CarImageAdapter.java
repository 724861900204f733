/*
 * Shows one car picture per list row. onBind casts the row and item and passes them to
 * bindCarImage. bindCarImage loads the item's carImage URL through ImageLoaderUtil when it is
 * non-empty. Otherwise it decodes the bundled car icon, so every row ends up with an image either
 * way.
 */
package com.fendatix.didibaba.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.fendatix.base.model.CarModel;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.adapter.internal.SuperViewHolder;
import com.fendatix.common.utils.android.ImageLoaderUtil;
import com.fendatix.didibaba.R;

import java.util.List;

public class CarImageAdapter extends SuperAdapter {
    private Context context;

    public CarImageAdapter (Context context, List items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
    }

    public void bindCarImage(SuperViewHolder holder, int viewType, int layoutPosition, CarModel item) {
        if (item != null) {
            ImageView carImage = (ImageView) holder.getView(R.id.id_img);
            Log.e("JP","car url:" + item.carImage);
            // This is Android's TextUtils, so both null and "" count as empty and get the fallback
            // icon.
            if ( ! TextUtils.isEmpty(item.carImage)) {
                ImageLoaderUtil.getInstance(context).displayImage(carImage, item.carImage);
            } else {
                // The icon is decoded from resources on each bind that reaches this branch.
                carImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_order_car));
            }
        }
    }

    @Override
    public void onBind(Object holder, int viewType, int layoutPosition, Object item) {
        bindCarImage((SuperViewHolder) holder, viewType, layoutPosition, (CarModel) item);
    }
}
