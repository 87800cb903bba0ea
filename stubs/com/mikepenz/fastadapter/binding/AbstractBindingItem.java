package com.mikepenz.fastadapter.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.mikepenz.fastadapter.IItemVHFactory;
import com.mikepenz.fastadapter.items.BaseItem;

import java.util.List;

/**
 * Stand-in for FastAdapter's binding extension (not served): an item whose view holder carries a
 * ViewBinding made by {@link #createBinding} and bound in {@link #bindView(ViewBinding, List)}.
 */
public abstract class AbstractBindingItem<Binding extends ViewBinding>
        extends BaseItem<AbstractBindingItem.BindingViewHolder<Binding>>
        implements IItemVHFactory<AbstractBindingItem.BindingViewHolder<Binding>> {

    public abstract Binding createBinding(LayoutInflater inflater, ViewGroup parent);

    public void bindView(Binding binding, List<Object> payloads) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindView(BindingViewHolder<Binding> holder, List<? extends Object> payloads) {
        super.bindView(holder, payloads);
        bindView(holder.binding, (List<Object>) payloads);
    }

    @Override
    public BindingViewHolder<Binding> getViewHolder(ViewGroup parent) {
        return new BindingViewHolder<>(createBinding(LayoutInflater.from(parent.getContext()), parent));
    }

    public static class BindingViewHolder<Binding extends ViewBinding> extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public final Binding binding;

        public BindingViewHolder(Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
