/*
 * Binds a DragonStockChildItemViewModel to one row that shows a name, buy count, sell count, buy
 * rate and sell rate. The buy views are coloured stock_up and the sell views stock_down, unless
 * buyzero or sellzero turns them black. Each of the seven observables gets a local field id from 0
 * to 6 and a dirty bit equal to 1 << id; setting the view model adds 0x80, and invalidateAll sets
 * 0x100. Change callbacks only record bits, and executeBindings consumes them under the lock,
 * re-reads the matching observables, then updates only the views whose masks matched.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.market.dragonList.DragonStockChildItemViewModel;

public class DragonStockChildItemBinding extends ViewDataBinding {
  
  /**
   * The included layouts.
   */
  @Nullable
  private static final IncludedLayouts sIncludes = null;
  
  /**
   * The views with ids.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  
  // views
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  private final TextView nameView;
  @NonNull
  private final TextView buyCountView;
  @NonNull
  private final TextView sellCountView;
  @NonNull
  private final TextView buyRateView;
  @NonNull
  private final TextView sellRateView;
  
  // variables
  @Nullable
  private DragonStockChildItemViewModel viewModel;
  
  // property numbers
  private static final int VIEW_MODEL_SELLZERO = 0;
  /**
   * Ids double as dirty-bit shifts: sellzero (0) owns 0x1 and name (6) owns 0x40. The two boolean
   * ids select text colours, and the five string ids select texts.
   */
  private static final int VIEW_MODEL_BUYZERO = 1;
  private static final int VIEW_MODEL_SELL_RATE = 2;
  private static final int VIEW_MODEL_SELL_COUNT = 3;
  private static final int VIEW_MODEL_BUY_RATE = 4;
  private static final int VIEW_MODEL_BUY_COUNT = 5;
  private static final int VIEW_MODEL_NAME = 6;
  
  // dirty flag
  private long mDirtyFlags = -1;
  
  /**
   * Marks 0x80 so the next pass re-reads every property from the new object, then notifies
   * variable id 32 and schedules that pass. With null, all five texts become null, and both flags
   * read false, giving the stock_up and stock_down colours.
   */
  public void setViewModel(@Nullable  DragonStockChildItemViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
       mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(32);
    super.requestRebind();
  }
  @Nullable
  public DragonStockChildItemViewModel getViewModel() {
    return viewModel;
  }
  
    
  /**
   * mapBindings returns the 6 bound views by binding index. Clearing each binding tag and calling
   * setRootTag ties them to this binding, and invalidateAll queues the first full pass.
   */
  public DragonStockChildItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 7);
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameView = (TextView) bindings[1];
    this.nameView.setTag(null);
    this.buyCountView = (TextView) bindings[2];
    this.buyCountView.setTag(null);
    this.sellCountView = (TextView) bindings[3];
    this.sellCountView.setTag(null);
    this.buyRateView = (TextView) bindings[4];
    this.buyRateView.setTag(null);
    this.sellRateView = (TextView) bindings[5];
    this.sellRateView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x100L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
	boolean variableSet = true;
    // 32 is the id of the view model variable
    if (32 == variableId) {
      setViewModel((DragonStockChildItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;  
  }
  
    
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case VIEW_MODEL_SELLZERO :
        return onChangeViewModelSellzero((ObservableBoolean) object, fieldId);
      case VIEW_MODEL_BUYZERO :
        return onChangeViewModelBuyzero((ObservableBoolean) object, fieldId);
      case VIEW_MODEL_SELL_RATE :
        return onChangeViewModelSellRate((ObservableField<String>) object, fieldId);
      case VIEW_MODEL_SELL_COUNT :
        return onChangeViewModelSellCount((ObservableField<String>) object, fieldId);
      case VIEW_MODEL_BUY_RATE :
        return onChangeViewModelBuyRate((ObservableField<String>) object, fieldId);
      case VIEW_MODEL_BUY_COUNT :
        return onChangeViewModelBuyCount((ObservableField<String>) object, fieldId);
      case VIEW_MODEL_NAME :
        return onChangeViewModelName((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  // field id 0 means the whole observable changed
  private boolean onChangeViewModelSellzero(ObservableBoolean ViewModelSellzero, int fieldId) {
    // Bit 0x1 recolours both sell views through mask 0x181.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelBuyzero(ObservableBoolean ViewModelBuyzero, int fieldId) {
    // Bit 0x2 recolours both buy views through mask 0x182.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSellRate(ObservableField<String> ViewModelSellRate, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSellCount(ObservableField<String> ViewModelSellCount, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelBuyRate(ObservableField<String> ViewModelBuyRate, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelBuyCount(ObservableField<String> ViewModelBuyCount, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelName(ObservableField<String> ViewModelName, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ObservableBoolean viewModelSellzero = null;
    boolean viewModelSellzeroGet = false;
    ObservableField<String> viewModelSellRate = null;
    String viewModelBuyCountGet = null;
    int viewModelSellzeroViewComDeepBlueColorViewComStockDownColor = 0;
    DragonStockChildItemViewModel viewModel = this.viewModel;
    int viewModelSellzeroViewComDeepBlueColorViewComStockDownColor1 = 0;
    ObservableBoolean viewModelBuyzero = null;
    boolean viewModelBuyzeroGet = false;
    String viewModelSellRateGet = null;
    String viewModelNameGet = null;
    String viewModelBuyRateGet = null;
    ObservableField<String> viewModelName = null;
    ObservableField<String> viewModelBuyCount = null;
    ObservableField<String> viewModelBuyRate = null;
    ObservableField<String> viewModelSellCount = null;
    int viewModelBuyzeroViewComDeepBlueColorViewComStockUpColor = 0;
    String viewModelSellCountGet = null;
    int viewModelBuyzeroViewComDeepBlueColorViewComStockUpColor1 = 0;

    // Example: a buyzero change sets 0x2, which matches only 0x182, so the two buy colours are
    // recomputed and reapplied while all five texts stay unchanged.
    if ((dirtyFlags & 0x1ffL) != 0) {


        // Both sell colours come from the same sellzero value, each resolved against its own
        // view's resources: true gives black, while false or a null view model gives stock_down.
        if ((dirtyFlags & 0x181L) != 0) {

                if (viewModel != null) {
                    // read viewModel.sellzero
                    viewModelSellzero = viewModel.sellzero;
                }
                // Keeps the listener for field 0 on the current view model's sellzero, and drops
                // it when that is null.
                updateRegistration(0, viewModelSellzero);

                if (viewModelSellzero != null) {
                    // read viewModel.sellzero.get()
                    viewModelSellzeroGet = viewModelSellzero.get();
                }
            if((dirtyFlags & 0x181L) != 0) {
                if(viewModelSellzeroGet) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
            }


                // read viewModel.sellzero ? black : stock_down
                viewModelSellzeroViewComDeepBlueColorViewComStockDownColor = viewModelSellzeroGet ? getColorFromResource(sellRateView, R.color.black) : getColorFromResource(sellRateView, R.color.stock_down);
                // read viewModel.sellzero ? black : stock_down
                viewModelSellzeroViewComDeepBlueColorViewComStockDownColor1 = viewModelSellzeroGet ? getColorFromResource(sellCountView, R.color.black) : getColorFromResource(sellCountView, R.color.stock_down);
        }
        // Both buy colours follow buyzero: true gives black, while false or a null view model
        // gives stock_up.
        if ((dirtyFlags & 0x182L) != 0) {

                if (viewModel != null) {
                    // read viewModel.buyzero
                    viewModelBuyzero = viewModel.buyzero;
                }
                updateRegistration(1, viewModelBuyzero);

                if (viewModelBuyzero != null) {
                    // read viewModel.buyzero.get()
                    viewModelBuyzeroGet = viewModelBuyzero.get();
                }
            if((dirtyFlags & 0x182L) != 0) {
                if(viewModelBuyzeroGet) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x200L;
                }
            }


                // read viewModel.buyzero ? black : stock_up
                viewModelBuyzeroViewComDeepBlueColorViewComStockUpColor = viewModelBuyzeroGet ? getColorFromResource(buyRateView, R.color.black) : getColorFromResource(buyRateView, R.color.stock_up);
                // read viewModel.buyzero ? black : stock_up
                viewModelBuyzeroViewComDeepBlueColorViewComStockUpColor1 = viewModelBuyzeroGet ? getColorFromResource(buyCountView, R.color.black) : getColorFromResource(buyCountView, R.color.stock_up);
        }
        // Each text group below reads one string observable under its own mask, 0x184 through
        // 0x1c0, and registers it so that later changes set that bit.
        if ((dirtyFlags & 0x184L) != 0) {

                if (viewModel != null) {
                    // read viewModel.sellRate
                    viewModelSellRate = viewModel.sellRate;
                }
                updateRegistration(2, viewModelSellRate);

                if (viewModelSellRate != null) {
                    // read viewModel.sellRate.get()
                    viewModelSellRateGet = viewModelSellRate.get();
                }
        }
        if ((dirtyFlags & 0x188L) != 0) {

                if (viewModel != null) {
                    // read viewModel.sellCount
                    viewModelSellCount = viewModel.sellCount;
                }
                updateRegistration(3, viewModelSellCount);

                if (viewModelSellCount != null) {
                    // read viewModel.sellCount.get()
                    viewModelSellCountGet = viewModelSellCount.get();
                }
        }
        if ((dirtyFlags & 0x190L) != 0) {

                if (viewModel != null) {
                    // read viewModel.buyRate
                    viewModelBuyRate = viewModel.buyRate;
                }
                updateRegistration(4, viewModelBuyRate);

                if (viewModelBuyRate != null) {
                    // read viewModel.buyRate.get()
                    viewModelBuyRateGet = viewModelBuyRate.get();
                }
        }
        // buyCount has its own bit 0x20, separate from buyzero, so a count change alone does not
        // recompute colours.
        if ((dirtyFlags & 0x1a0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.buyCount
                    viewModelBuyCount = viewModel.buyCount;
                }
                updateRegistration(5, viewModelBuyCount);

                if (viewModelBuyCount != null) {
                    // read viewModel.buyCount.get()
                    viewModelBuyCountGet = viewModelBuyCount.get();
                }
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.name;
                }
                updateRegistration(6, viewModelName);

                if (viewModelName != null) {
                    // read viewModel.name.get()
                    viewModelNameGet = viewModelName.get();
                }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x1c0L) != 0) {

        // Each setText runs only when its mask matched, so an unrelated change leaves the text in
        // place.
        TextViewBindingAdapter.setText(this.nameView, viewModelNameGet);
    }
    if ((dirtyFlags & 0x1a0L) != 0) {

        TextViewBindingAdapter.setText(this.buyCountView, viewModelBuyCountGet);
    }
    if ((dirtyFlags & 0x182L) != 0) {

        // The count and rate on the buy side always receive the same colour choice, applied only
        // when 0x182 matched.
        this.buyCountView.setTextColor(viewModelBuyzeroViewComDeepBlueColorViewComStockUpColor1);
        this.buyRateView.setTextColor(viewModelBuyzeroViewComDeepBlueColorViewComStockUpColor);
    }
    if ((dirtyFlags & 0x188L) != 0) {

        TextViewBindingAdapter.setText(this.sellCountView, viewModelSellCountGet);
    }
    if ((dirtyFlags & 0x181L) != 0) {

        // The same pairing applies on the sell side under 0x181, driven only by sellzero.
        this.sellCountView.setTextColor(viewModelSellzeroViewComDeepBlueColorViewComStockDownColor1);
        this.sellRateView.setTextColor(viewModelSellzeroViewComDeepBlueColorViewComStockDownColor);
    }
    if ((dirtyFlags & 0x190L) != 0) {

        TextViewBindingAdapter.setText(this.buyRateView, viewModelBuyRateGet);
    }
    if ((dirtyFlags & 0x184L) != 0) {

        // A null sellRate observable or a null view model sets null text here.
        TextViewBindingAdapter.setText(this.sellRateView, viewModelSellRateGet);
    }
  }
  @NonNull
  public static DragonStockChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static DragonStockChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil.inflate builds the binding for dragon_stock_child_mtk_item. The cast depends
    // on that layout producing this class.
    return (DragonStockChildItemBinding)DataBindingUtil.inflate(inflater, R.layout.dragon_stock_child_mtk_item, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static DragonStockChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static DragonStockChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, then passes through bind so the tag is checked.
    return bind(inflater.inflate(R.layout.dragon_stock_child_mtk_item, null, false), bindingComponent);
  }
  @NonNull
  public static DragonStockChildItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static DragonStockChildItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The root tag must exactly name this layout. Any other tag, including none, throws before the
    // constructor runs.
    if (!"layout/dragon_stock_child_mtk_item_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new DragonStockChildItemBinding(bindingComponent, view);
  }
}
