/*
 * Shows a list of order entries (tag, phone, title) whose source depends on orderType, which
 * configure sets. For type 0 the entries come from a local database record and are saved back
 * there when one is added. For other types readResponse refills them from a server stream and
 * posts runnables to the handler. onLoadData inflates the content layout once, then rebuilds the
 * row maps that feed the adapter from the brokers vector on every call. The title built in
 * configure goes to the sub-title bar, or to the alert dialog when one exists.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.ByteReader;
import cn.galvizo.ByteWriter;
import cn.galvizo.DbHelper;
import cn.galvizo.RequestThread;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * A block page listing order entries, backed either by a local database record or by a server
 * response, depending on orderType.
 */
public class CBlockTelOrder extends CBlock {
    /**
     * Type 0 uses the local list and the manage button. Types 2605 and 2703 change which fields
     * readResponse reads for each entry.
     */
    protected short orderType;

    protected String title;

    protected String account = null;

    protected String branch = null;

    protected String memo = null;

    /**
     * A Vector of OrderItem. inheritFrom shares the same Vector object with the source block.
     */
    protected Vector brokers = new Vector();

    /**
     * One map per non-null entry, holding the trimmed tag under r_row1 and the trimmed phone under
     * r_row2. It is cleared and refilled, not replaced, so the adapter keeps the same list object.
     */
    protected ArrayList rowMaps = null;

    protected TelOrderListAdapter brokerAdapter = null;

    private ViewGroup contentView = null;

    private ListView listView = null;

    /**
     * When set, onShow puts the title on this dialog instead of the sub-title bar, and onHide
     * dismisses it.
     */
    protected AlertDialog alertDialog = null;

    protected TextView manageButton = null;

    public CBlockTelOrder(Context paramContext) {
        super(paramContext);
    }

    public CBlockTelOrder(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    /**
     * Reads a name string, an int it skips (saveBrokersToDb writes 1 there), a count, and then
     * tag, phone and title for each entry. Entries are appended without clearing the Vector first.
     * It returns true only when the bytes are non-empty and parsing reaches the end; any exception
     * leaves it false.
     */
    private boolean loadBrokersFromDb() {
        boolean bool = false;
        if (DbHelper.exists(CStock.current, "emstock.db")) {
            DbHelper localDB = DbHelper.open(CStock.current, "emstock.db", "estock");
            byte[] arrayOfByte = localDB.read("emstock_brokers");
            try {
                if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
                    ByteReader localByteReader = new ByteReader("emstock_brokers", arrayOfByte);
                    localByteReader.readString();
                    localByteReader.readInt();
                    // A count of zero or less reads no entries, but the load still counts as a
                    // success.
                    int i = localByteReader.readInt();
                    if (i > 0)
                        for (int j = 0; j < i; j++) {
                            OrderItem localOrderItem = new OrderItem(this);
                            localOrderItem.tag = localByteReader.readString();
                            localOrderItem.phone = localByteReader.readString();
                            localOrderItem.title = localByteReader.readString();
                            this.brokers.add(localOrderItem);
                        }
                    localByteReader.close();
                    bool = true;
                }
            } catch (Exception localException) {
            } finally {
                localDB.close();
            }
        }
        return bool;
    }

    @Override
    public final void onLoadData() {
        // The layout is inflated and the manage button set up only once. Later calls only rebuild
        // the list contents.
        if (this.contentView == null) {
            Activity localActivity = (Activity) getContext();
            if (localActivity != null)
                this.contentView = ((ViewGroup) localActivity.getLayoutInflater().inflate(R.layout.cstock_telorder, null));
            addView(this.contentView);
            this.manageButton = ((TextView) this.contentView.findViewById(R.id.e_qsglbutton));
            // Only type 0 keeps the manage button and wires its click handler; every other type
            // removes it from the content view.
            if (this.manageButton != null)
                if (this.orderType == 0) {
                    this.manageButton.setOnClickListener(new OrderManagerClickListener(this));
                } else
                    this.contentView.removeView(this.manageButton);
            if (this.orderType == 2703)
                this.contentView.removeView(this.manageButton);
        }
        if (this.contentView == null)
            return;
        // The list view and its item-click listener are set up once and reused.
        if (this.listView == null) {
            this.listView = ((ListView) this.contentView.findViewById(R.id.e_orderlist));
            OrderItemClickListener localBrokerListItemClickListener = new OrderItemClickListener(this);
            this.listView.setOnItemClickListener(localBrokerListItemClickListener);
        }
        if (this.listView == null)
            return;
        // Each entry becomes one row; for example, tag " A1 " with a null phone gives r_row1 "A1"
        // and r_row2 "".
        int i = this.brokers.size();
        if (this.rowMaps == null) {
            this.rowMaps = new ArrayList();
        } else {
            this.rowMaps.clear();
        }
        for (int j = 0; j < i; j++) {
            if (this.brokers.elementAt(j) == null)
                continue;
            HashMap localHashMap = new HashMap();
            String str1 = "";
            if (((OrderItem) this.brokers.elementAt(j)).tag != null)
                str1 = ((OrderItem) this.brokers.elementAt(j)).tag.trim();
            String str2 = "";
            if (((OrderItem) this.brokers.elementAt(j)).phone != null)
                str2 = ((OrderItem) this.brokers.elementAt(j)).phone.trim();
            localHashMap.put("r_row1", str1);
            localHashMap.put("r_row2", str2);
            this.rowMaps.add(localHashMap);
        }
        // The adapter is created once over rowMaps. Later calls refresh it through
        // notifyDataSetChanged after rowMaps has been refilled.
        if (this.brokerAdapter == null)
            this.brokerAdapter = new TelOrderListAdapter(this, getContext(), this.rowMaps, new String[]{
                    "r_row1", "r_row2"
            }, new int[]{
                    R.id.r_row1, R.id.r_row2
            });
        this.brokerAdapter.setGravityLeft();
        this.brokerAdapter.notifyDataSetChanged();
        this.listView.setAdapter(this.brokerAdapter);
    }

    /**
     * Sums the byte lengths of whichever of account, branch and memo are non-null. Type 2703 adds
     * 2, matching the short that writeState writes for that type.
     */
    @Override
    public final int getPageType() {
        int i = 0;
        if (this.account != null)
            i += AppSettings.getByteLength(this.account);
        if (this.branch != null)
            i += AppSettings.getByteLength(this.branch);
        if (this.memo != null)
            i += AppSettings.getByteLength(this.memo);
        if (this.orderType == 2703)
            i += 2;
        return i;
    }

    @Override
    public final short getLoginType() {
        // Reports 0 once the data is loaded and orderType until then. configure sets isLoaded at
        // once for type 0.
        return (isLoaded ? 0 : this.orderType);
    }

    /**
     * Returns 1 and changes nothing when an entry with the same tag and phone already exists.
     * Otherwise it appends, redraws and saves, then returns 0. Existing entries and the new one
     * need non-null tag and phone, because compareTo is called on them.
     */
    public final int addBroker(OrderItem paramOrderItem) {
        int i = 0;
        for (int k = 0; k < this.brokers.size(); k++) {
            if ((((OrderItem) this.brokers.elementAt(k)).tag.compareTo(paramOrderItem.tag) != 0)
                    || (((OrderItem) this.brokers.elementAt(k)).phone.compareTo(paramOrderItem.phone) != 0))
                continue;
            i = 1;
            return i;
        }
        this.brokers.add(paramOrderItem);
        onLoadData();
        saveBrokersToDb();
        return i;
    }

    @Override
    public final void showLoading() {
        // Only type 2703 fetches on show; the other types rely on configure or an explicit
        // request.
        if (this.orderType == 2703)
            startRequest();
    }

    /**
     * Builds the title. With a null account, type 0, type 2703 and any other type each get their
     * own fixed title; otherwise the account is used. A non-empty branch is appended after a dash,
     * so account "X" with branch "Y" gives "X-Y".
     */
    public final void configure(CBlock paramCBlock, short paramShort, String paramString1,
                                String paramString2) {
        this.pageTitle = "委托交易";
        this.parentBlock = paramCBlock;
        this.orderType = paramShort;
        this.account = paramString1;
        this.branch = paramString2;
        if (paramString1 == null)
            if (this.orderType == 0)
                this.title = "我的券商";
            else if (this.orderType == 2703)
                this.title = "网页委托";
            else
                this.title = "券商列表";
        else
            this.title = paramString1;
        if ((paramString2 != null) && (paramString2.length() > 0))
            this.title += "-" + paramString2;
        // Type 0 reads the local list at once and is marked loaded, so it needs no server request.
        if (this.orderType == 0) {
            loadBrokersFromDb();
            this.isLoaded = true;
        }
        this.loadingMessage = "正在下载...";
    }

    /**
     * Writes only the non-null strings, plus a short 1 for type 2703, so a reader cannot tell
     * which fields were skipped. Any exception is ignored.
     */
    @Override
    public final void writeState(DataOutputStream paramDataOutputStream) {
        try {
            if (this.account != null)
                AppSettings.writeString(paramDataOutputStream, this.account);
            if (this.branch != null)
                AppSettings.writeString(paramDataOutputStream, this.branch);
            if (this.memo != null)
                AppSettings.writeString(paramDataOutputStream, this.memo);
            if (this.orderType == 2703)
                paramDataOutputStream.writeShort(1);
            return;
        } catch (Exception localException) {
        }
    }

    /**
     * After copying state it rebuilds the views and the sub-title bar. It then drops the manage
     * button for non-zero types, which relies on initViews having created contentView.
     */
    @Override
    public final boolean inheritFrom(CBlock paramCBlock) {
        boolean bool = false;
        if ((paramCBlock instanceof CBlockTelOrder)) {
            if (super.inheritFrom(paramCBlock)) {
                CBlockTelOrder localCTelOrder = (CBlockTelOrder) paramCBlock;
                this.orderType = localCTelOrder.orderType;
                this.title = localCTelOrder.title;
                this.account = localCTelOrder.account;
                this.branch = localCTelOrder.branch;
                this.memo = localCTelOrder.memo;
                this.brokers = localCTelOrder.brokers;
                initViews();
                bindSubTitleBar();
                if (this.orderType != 0)
                    this.contentView.removeView(this.manageButton);
                bool = true;
            }
        }
        return bool;
    }

    /**
     * The stream starts with a status int and a message string. Status 0 is followed by a count
     * and that many entries; any other status shows the message.
     */
    @Override
    public final boolean readResponse(DataInputStream paramDataInputStream,
                                  RequestThread paramRequestThread) {
        try {
            int i = paramDataInputStream.readInt();
            String str1 = AppSettings.readString(paramDataInputStream);
            if (i == 0) {
                int j = paramDataInputStream.readInt();
                this.brokers.clear();
                for (int k = 0; k < j; k++) {
                    OrderItem localOrderItem = new OrderItem(this);
                    // Fields per entry depend on the type: 2703 reads tag then phone, 2605 reads
                    // tag, title and phone, and every other type reads tag and title.
                    localOrderItem.tag = AppSettings.readString(paramDataInputStream);
                    if (this.orderType != 2703)
                        localOrderItem.title = AppSettings.readString(paramDataInputStream);
                    if ((this.orderType == 2605) || (this.orderType == 2703))
                        localOrderItem.phone = AppSettings.readString(paramDataInputStream);
                    this.brokers.add(localOrderItem);
                }
                this.isLoaded = true;
                // The list is replaced in full, and the UI update is posted to the handler rather
                // than done on the request thread.
                this.handler.post(new OrderListRunnable(this, j));
            } else {
                this.handler.post(new OrderMessageRunnable(this, str1));
            }
            // Marks the request thread as stopped. True is returned whether or not reading
            // succeeded.
            paramRequestThread.stopped = true;
        } catch (Exception localException) {
        }
        return true;
    }

    /**
     * Replaces the bar's items with a single title item and clicks it at once, so its listener
     * runs during binding.
     */
    public final boolean bindSubTitleBar() {
        boolean bool = false;
        if (this.subTitleBar != null) {
            this.subTitleBar.clearItems();
            TextView localBTextView = createSubTitleOne(this.title);
            localBTextView.setOnClickListener(new OrderClickListener(this));
            this.subTitleBar.addItem(localBTextView);
            this.subTitleBar.setPadding(0, 1, 0, 1);
            this.subTitleBar.updateLayout();
            if (this.moreItem != null)
                this.moreItem.setSelected(true);
            if (localBTextView != null)
                localBTextView.performClick();
            bool = true;
        }
        return bool;
    }

    /**
     * Dismisses any open dialog when the page is hidden.
     */
    public final void onHide() {
        super.showLoading();
        if (this.alertDialog != null)
            this.alertDialog.dismiss();
    }

    @Override
    public final void startRequest() {
        // Refreshes the displayed title before the base request starts.
        onShow();
        super.startRequest();
    }

    /**
     * Deletes the old record first and then writes the same layout that loadBrokersFromDb reads:
     * name, the int 1, count, and then tag, phone and title for each entry. With an empty list
     * nothing is written after the delete, the record stays removed, and the method returns false.
     */
    public final boolean saveBrokersToDb() {
        boolean bool = false;
        DbHelper localDB = DbHelper.open(CStock.current, "emstock.db", "estock");
        try {
            localDB.delete("emstock_brokers");
            ByteWriter localByteWriter = new ByteWriter();
            localByteWriter.writeString("emstock_brokers");
            localByteWriter.writeInt(1);
            localByteWriter.writeInt(this.brokers.size());
            int i = this.brokers.size();
            if (i > 0) {
                for (int k = 0; k < i; k++) {
                    OrderItem localOrderItem = (OrderItem) this.brokers.elementAt(k);
                    localByteWriter.writeString(localOrderItem.tag);
                    localByteWriter.writeString(localOrderItem.phone);
                    localByteWriter.writeString(localOrderItem.title);
                }
                localByteWriter.stream.close();
                localDB.write("emstock_brokers",
                        localByteWriter.stream.toByteArray());
                localByteWriter.close();
                bool = true;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            localDB.close();
        }
        return bool;
    }

    /**
     * Prompts only for type 0 with an empty list. The dialog cannot be cancelled, so the user must
     * pick one of its two buttons.
     */
    public final void showAddBrokerPrompt() {
        if ((this.orderType != 0) || (this.brokers.size() != 0))
            return;
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(getContext());
        localBuilder.setMessage("您还未添加过券商，是否添加券商?").setCancelable(false)
                .setPositiveButton("确定", new OrderDefaultClickListener(this))
                .setNegativeButton("取消", new OrderCancelClickListener(this));
        localBuilder.create().show();
    }

    @Override
    public final void initViews() {
        // Builds the list right after the base views exist.
        super.initViews();
        canGoBack();
        onLoadData();
    }

    @Override
    public final void onShow() {
        // title must be non-null here; configure or inheritFrom sets it. Every space is removed,
        // not just the leading and trailing ones.
        if (this.subTitleBar == null)
            this.subTitleBar = ((CSubTitleBar) findViewSafe(R.id.cstock_subtitle));
        this.title = this.title.replace(" ", "").trim();
        // Uses the sub-title bar when no dialog exists; if a dialog exists its title is set
        // instead, and if neither exists nothing is shown.
        if ((this.alertDialog == null) && (this.subTitleBar != null)) {
            this.subTitleBar.setTitle(this.title);
        } else {
            if (this.alertDialog == null)
                return;
            this.alertDialog.setTitle(this.title);
        }
    }
}
