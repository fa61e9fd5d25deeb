/*
 * Runs HTTP POST exchanges with a server on a background thread, either once per loop pass or
 * repeatedly on a timer. run() drives doRequest(). doRequest() first chooses a command code, a
 * request type and a header length. It takes these from the mode flags (pushMode, pollMode,
 * loginMode) or, if none is set, from the attached CBlock. It then picks a URL from AppSettings,
 * sends a PacketHeader and a body, reads back a header and a body, and hands the body to CBlock.
 * The static counters, failCount and AppSettings.loginRetries are shared by every instance.
 * Setting stopped from either side ends the loops.
 */
package cn.galvizo;

import android.net.Proxy;

import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RequestThread extends Thread {

    protected static int activeCount = 0;
    protected static int requestCount = 0;
    protected static int bytesReceived = 0;
    protected static int failCount = 0;
    public static boolean enabled = true;

    /**
     * The interval, in seconds between successful requests, comes from AppSettings.maxRows.
     */
    public RequestThread() {
        this.interval = AppSettings.maxRows;
    }

    /**
     * Builds a looping thread with needsAuth set and a fixed sequence number. The interval is 30
     * seconds, or AppSettings.maxRows if that is larger; for example, maxRows 60 gives 60.
     */
    public RequestThread(final byte mode) {
        this.seqNo = 695488917;
        this.needsAuth = true;
        this.looping = true;
        this.interval = 30;
        if (this.interval < AppSettings.maxRows) {
            this.interval = AppSettings.maxRows;
        }
    }

    /**
     * Uses the default proxy only when one is configured, a block is attached and AppSettings
     * reports no Wi-Fi for CStock.current; otherwise it connects directly. The returned connection
     * has not yet connected.
     */
    private HttpURLConnection openConnection(final String urlStr)
            throws IOException {
        final String proxyHost = Proxy.getDefaultHost();
        HttpURLConnection conn;
        if (proxyHost != null && this.block != null
                && !AppSettings.isWifiConnected(CStock.current)) {
            // connect via the default proxy, passing the target host in X-Online-Host
            final URL proxyUrl = new URL("http://" + proxyHost + ":" + Proxy.getDefaultPort());
            conn = (HttpURLConnection) proxyUrl.openConnection();
            conn.setRequestProperty("X-Online-Host", urlStr.replace("http://", ""));
        } else {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
        }
        return conn;
    }

    /**
     * seqNo goes into every request header. needsAuth decides which request the block path builds.
     * looping makes run() repeat doRequest().
     */
    public RequestThread(final int seqNo, final boolean needsAuth,
            final boolean looping) {
        this.seqNo = seqNo;
        this.needsAuth = needsAuth;
        this.looping = looping;
        this.interval = AppSettings.maxRows;
    }

    /**
     * Supplies request bodies and parses responses when no mode flag is set; run() clears it on
     * exit.
     */
    public CBlock block = null;
    protected boolean pollMode = false;
    protected boolean pushMode = false;
    /**
     * Ends run()'s loops and is checked between reads, so a reply that arrives after stopping is
     * dropped.
     */
    public boolean stopped = false;
    /**
     * When set after a successful request, run() repeats at once instead of waiting interval
     * seconds, then clears it.
     */
    public boolean pendingRetry = false;
    /**
     * Seconds slept so far in the current wait; it is reset before each wait.
     */
    protected int elapsed = 0;
    protected boolean loginMode = false;
    private HttpURLConnection connection = null;
    private URL url = null;
    /**
     * Seconds to wait after a successful request; 0 or less makes run() exit after the first
     * success.
     */
    public int interval = AppSettings.maxRows;
    private int seqNo;
    private boolean needsAuth;
    private boolean looping;

    /**
     * Performs one request and response and returns true only when a reply was parsed and its
     * handler reported success. The mode flags are checked in the order push, poll, login. For
     * each of those, needsAuth false returns true at once with no traffic. cmd becomes the header
     * command, reqType selects the URL and body, and seq is sent in the header's length field.
     */
    private boolean doRequest() throws IOException {
        short cmd = 0;
        boolean ok = true;
        short reqType = 0;
        int seq = 0;

        if (this.pushMode) {
            if (!this.needsAuth) {
                return ok;
            }
            cmd = AppSettings.priceStep;
            seq = CBlock.getVersionCode();
        } else if (this.pollMode) {
            if (!this.needsAuth) {
                return ok;
            }
            cmd = AppSettings.sliceStart;
            seq = CBlock.getRequestCodeInfo();
        } else if (this.loginMode) {
            if (!this.needsAuth) {
                return ok;
            }
            cmd = 3101;
            seq = CBlock.getHeaderHeight();
        } else if (this.block == null) {
            cmd = 0;
            seq = 0;
            reqType = 0;
        } else {
            // With a block: logged in or registered without auth, and not already on login type
            // 3301, sends the login packet. Not logged in without auth sends a query/register
            // request. Otherwise the block's own login type, secondary type and page type are
            // used.
            if (this.block.isLoggedInOrRegistered() && !this.needsAuth
                    && 3301 != this.block.getLoginType()) {
                cmd = CBlock.getTypeMessage();
                reqType = CBlock.getTypeLogin();
                seq = CBlock.buildLoginPacket();
            } else if (!this.block.isLoggedInOrRegistered() && !this.needsAuth) {
                cmd = CBlock.getTypeQuery();
                reqType = CBlock.getTypeRegister();
                seq = CBlock.getRequestCodeLogin();
            } else {
                cmd = this.block.getLoginType();
                reqType = this.block.getSecondaryType();
                seq = this.block.getPageType();
            }
        }
        // Nothing to send, so mark the thread stopped and let run() exit.
        if (cmd == 0) {
            this.stopped = true;
            return false;
        }
        if (this.block != null) {
            CBlock.onNoop();
        }
        // Drops a connection left from an earlier call before opening a new one.
        if (this.connection != null) this.connection.disconnect();
        this.connection = null;
        OutputStream os = null;
        InputStream is = null;
        ok = false;
        try {
            String reqUrl;
            // serverMode 0 uses serverUrl, with a fixed path appended for reqType 3. Other modes
            // use the primary host at index loginRetries for reqType 0, a fixed gateway URL for
            // reqType 3, and mobileServerUrl otherwise.
            if (AppSettings.serverMode == 0) {
                if (reqType == 3) {
                    reqUrl = new StringBuilder(String.valueOf(AppSettings.serverUrl))
                            .append("/szx_wap/wapgatewaypaydispatch.do").toString();
                } else {
                    reqUrl = AppSettings.serverUrl;
                }
            } else if (reqType == 0) {
                // Clamps loginRetries into the host list's range; for example, 5 with 3 hosts
                // becomes 2, and an empty list leaves it at 0.
                if (AppSettings.loginRetries < 0) {
                    AppSettings.loginRetries = 0;
                } else if (AppSettings.loginRetries >= AppSettings.primaryHosts.size()) {
                    AppSettings.loginRetries = AppSettings.primaryHosts.size() - 1;
                    if (AppSettings.loginRetries < 0) {
                        AppSettings.loginRetries = 0;
                    }
                }
                reqUrl = "http://" + (String) AppSettings.primaryHosts.get(AppSettings.loginRetries);
            } else if (reqType == 3) {
                reqUrl = "http://wap.99bill.com/szx_wap/wapgatewaypaydispatch.do";
            } else {
                reqUrl = AppSettings.mobileServerUrl;
            }
            // serverMode 1 or reqType 3 connects to the URL chosen above. In serverMode 0 the
            // fixed gateway host is also sent as X-Online-Host.
            if (AppSettings.serverMode == 1 || reqType == 3) {
                this.connection = this.openConnection(reqUrl);
                this.connection.setDoInput(true);
                this.connection.setDoOutput(true);
                // Reads time out after 10 s and connecting after 30 s. A timeout throws into the
                // catch block, where it counts as a failure.
                this.connection.setReadTimeout(10000);
                this.connection.setConnectTimeout(30000);
                this.connection.setRequestMethod("POST");
                if (AppSettings.serverMode == 0) {
                    if (reqType == 0) {
                        this.connection.setRequestProperty("X-Online-Host",
                                (String) AppSettings.primaryHosts.get(AppSettings.loginRetries));
                    } else if (reqType == 3) {
                        this.connection.setRequestProperty("X-Online-Host", "wap.99bill.com");
                    } else {
                        this.connection.setRequestProperty("X-Online-Host", AppSettings.mobileServerUrl);
                    }
                }
            } else {
                // Picks the URL directly from reqType, clamping loginRetries the same way.
                if (reqType == 0) {
                    if (AppSettings.loginRetries < 0) {
                        AppSettings.loginRetries = 0;
                    } else if (AppSettings.loginRetries >= AppSettings.primaryHosts.size()) {
                        AppSettings.loginRetries = AppSettings.primaryHosts.size() - 1;
                        if (AppSettings.loginRetries < 0) {
                            AppSettings.loginRetries = 0;
                        }
                    }
                    reqUrl = "http://" + (String) AppSettings.primaryHosts.get(AppSettings.loginRetries);
                    this.connection = this.openConnection(reqUrl);
                } else if (reqType == 3) {
                    this.connection = this.openConnection("http://wap.99bill.com/szx_wap/wapgatewaypaydispatch.do");
                } else {
                    this.connection = this.openConnection(AppSettings.mobileServerUrl);
                }
                this.connection.setDoInput(true);
                this.connection.setDoOutput(true);
                this.connection.setReadTimeout(10000);
                this.connection.setConnectTimeout(30000);
                this.connection.setRequestMethod("POST");
            }
            // reqType 3 sends a form-encoded body without keep-alive; every other type sends an
            // octet-stream body.
            if (reqType == 3) {
                this.connection.setRequestProperty("accept", "*/*");
                this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            } else {
                this.connection.setRequestProperty("accept", "*/*");
                this.connection.setRequestProperty("connection", "Keep-Alive");
                this.connection.setRequestProperty("Content-Type", "application/octet-stream");
            }
            // Every request property must be set before connect().
            this.connection.connect();
            os = this.connection.getOutputStream();
            final DataOutputStream dos = new DataOutputStream(os);
            PacketHeader hdr = new PacketHeader();
            // Only request types below 3 start with a header, and a reply to them is checked
            // against the same magic and against cmd + 1.
            if (reqType < 3) {
                hdr.magic = 12578;
                hdr.seqNo = this.seqNo;
                hdr.command = cmd;
                hdr.length = seq;
                hdr.write(dos);
            }
            // The body follows the same mode order as the command choice. Under the block, reqType
            // 1 sends account data; otherwise the block state is sent when logged in or needsAuth,
            // and a version packet when not.
            if (this.pushMode) {
                CBlock.writeClientInfo(dos);
            } else if (this.pollMode) {
                CBlock.writeVersionInfo(dos);
            } else if (this.loginMode) {
                CBlock.writeLoginInfo(dos);
            } else if (this.block != null) {
                if (reqType == 1) {
                    this.block.writeAccountData(dos);
                } else if (this.block.isLoggedInOrRegistered() || this.needsAuth) {
                    this.block.writeState(dos);
                } else {
                    CBlock.writeVersionPacket(dos);
                }
            }
            // Closing the data stream finishes the body before the response code is requested.
            dos.close();
            if (this.connection != null) {
                final int rc = this.connection.getResponseCode();
                // On a non-200 code with a non-empty message, block.requesting is cleared and
                // onConnectFailed runs for cmd 103. The thread then stops, except a looping poll
                // thread, which keeps polling.
                if (rc != 200) {
                    String err;
                    // When already stopped the message is empty, so nothing else happens.
                    // Otherwise 504 gets its own text, other codes above 200 append the number
                    // (404 ends in "404"), and codes below 200, including -1 for an invalid reply,
                    // get generic text.
                    if (this.stopped) {
                        err = "";
                    } else if (rc == 504) {
                        err = "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6, "
                                + "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e, "
                                + "\u6216\u7a0d\u5019\u91cd\u8bd5!\r\n";
                    } else if (rc > 200) {
                        err = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25, "
                                + "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e, \u6216\u7a0d\u5019\u91cd\u8bd5!\r\n\u9519\u8bef\u53f7: "
                                + Integer.toString(rc);
                    } else {
                        err = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25, "
                                + "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e, \u6216\u7a0d\u5019\u91cd\u8bd5!";
                    }
                    if (err.length() > 0) {
                        if (this.block != null) {
                            this.block.requesting = false;
                            if (cmd == 103) {
                                this.block.onConnectFailed();
                            }
                        }
                        if (!this.pollMode) {
                            this.stopped = true;
                        } else if (!this.looping) {
                            this.stopped = true;
                        }
                    }
                } else if (!this.stopped) {
                    is = this.connection.getInputStream();
                    // reqType 3 replies have no header and go straight to block.readResponse, so
                    // block must be set here.
                    if (reqType == 3) {
                        final DataInputStream dis = new DataInputStream(is);
                        ok = this.block.readResponse(dis, this);
                    } else {
                        // fixed 12-byte packet header
                        final byte[] headerBuf = new byte[12];
                        // Loops because read may return fewer bytes than asked. A read of 0 or -1,
                        // or stopping, ends it early and the header is discarded.
                        int nRead = 0;
                        while (nRead < 12) {
                            int r = is.read(headerBuf, nRead, 12 - nRead);
                            if (r > 0 && !this.stopped) {
                                nRead += r;
                            } else {
                                break;
                            }
                        }
                        if (nRead == 12 && !this.stopped) {
                            final ByteArrayInputStream bais = new ByteArrayInputStream(headerBuf);
                            final DataInputStream hdis = new DataInputStream(bais);
                            hdr.read(hdis);
                            // Accepts only the expected magic, command cmd + 1 (3101 is answered
                            // by 3102) and a non-negative length; anything else is ignored with ok
                            // false.
                            if (hdr.magic == 12578 && hdr.command == cmd + 1 && hdr.length >= 0) {
                                // body is buffered as it arrives, so memory follows the bytes actually received
                                final ByteArrayOutputStream bodyOut = new ByteArrayOutputStream();
                                final byte[] chunk = new byte[4096];
                                nRead = 0;
                                // Never reads past hdr.length, so a length of 10000 takes reads of
                                // 4096, 4096 and 1808.
                                while (nRead < hdr.length) {
                                    int r = is.read(chunk, 0, Math.min(chunk.length, hdr.length - nRead));
                                    if (r > 0 && !this.stopped) {
                                        bodyOut.write(chunk, 0, r);
                                        nRead += r;
                                    } else {
                                        break;
                                    }
                                }
                                // Only a complete body is parsed; a short one is dropped with ok
                                // left false.
                                if (nRead == hdr.length && !this.stopped) {
                                    final byte[] dataBuf = bodyOut.toByteArray();
                                    final ByteArrayInputStream bais2 = new ByteArrayInputStream(dataBuf);
                                    final DataInputStream ddis = new DataInputStream(bais2);
                                    // Push replies are parsed but leave ok false, so a looping
                                    // push thread waits 2 s instead of interval.
                                    if (this.pushMode) {
                                        CBlock.readWatchlistPacket(ddis);
                                    } else if (this.pollMode) {
                                        CBlock.readPushMessage(ddis);
                                        ok = true;
                                    } else if (this.loginMode) {
                                        // A login reply that yields an image stops the thread and
                                        // leaves login mode; otherwise the loop continues.
                                        final boolean haveImage = CBlock.readAdImagePacket(ddis);
                                        if (haveImage) {
                                            this.stopped = true;
                                            this.loginMode = false;
                                        }
                                        ok = true;
                                    } else if (this.block != null) {
                                        // A singleShot block stops the thread after this reply and
                                        // then gets onResponseHandled. Both branches choose the
                                        // parser the same way. reqType 1 or cmd below 100 reads
                                        // server state. A 3301 reply with reqType 2 and no auth
                                        // goes to readLoginResponse. Anything else goes to
                                        // readResponse, whose result becomes ok.
                                        if (this.block.singleShot) {
                                            this.stopped = true;
                                            if (reqType == 1 || cmd < 100) {
                                                this.block.readServerState(ddis, this);
                                            } else if (!this.needsAuth && reqType == 2 && cmd == 3301) {
                                                this.block.readLoginResponse(ddis, this);
                                            } else {
                                                ok = this.block.readResponse(ddis, this);
                                            }
                                            this.block.onResponseHandled();
                                        } else if (reqType == 1 || cmd < 100) {
                                            this.block.readServerState(ddis, this);
                                        } else if (!this.needsAuth && reqType == 2 && cmd == 3301) {
                                            this.block.readLoginResponse(ddis, this);
                                        } else {
                                            ok = this.block.readResponse(ddis, this);
                                        }
                                    }
                                    // The counters grow only for fully received binary replies.
                                    ++requestCount;
                                    RequestThread.bytesReceived += dataBuf.length;
                                    if (this.block != null) {
                                        this.block.requesting = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // move on to the next host, wrapping around at the end of the list
            if (AppSettings.loginRetries++ > AppSettings.primaryHosts.size() - 1) {
                AppSettings.loginRetries = 0;
            }
            // failCount is static and reset only below, so failures from all threads add up. The
            // fourth one stops this thread even if successes came in between.
            e.printStackTrace();
            ++failCount;
            // A failure on cmd 103 points mobileServerUrl at backupServerUrl for later requests.
            if (cmd == 103) {
                AppSettings.mobileServerUrl.equals(AppSettings.backupServerUrl);
                AppSettings.mobileServerUrl = AppSettings.backupServerUrl;
            }
            if (failCount > 3) {
                if (this.block != null) {
                    this.block.requesting = false;
                    if (cmd == 103 || (!this.needsAuth && cmd == 3301)) {
                        this.block.onRetriesExhausted();
                    }
                }
                this.stopped = true;
                failCount = 0;
            }
        } finally {
            // Runs on every exit from the try. With AppSettings.isVip set, a thread that has a
            // block stops after one request. The block is told the request finished, then the
            // streams close and the connection is dropped.
            if (this.block != null && AppSettings.isVip) {
                this.stopped = true;
            }
            if (this.block != null) {
                this.block.onRequestFinished();
            }
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            disconnect();
        }
        this.connection = null;
        return ok;
    }

    /**
     * Closes the current connection if there is one; doRequest calls it from its finally block,
     * and other code may call it too.
     */
    public final void disconnect() {
        HttpURLConnection connection = this.connection; // the request thread may clear the field meanwhile
        if (connection != null) connection.disconnect();
    }

    /**
     * Counts itself in activeCount while running. A looping poll thread requests every 30 seconds,
     * and only when needsAuth is set. Other looping threads wait interval seconds after success or
     * 2 seconds after failure. A non-looping thread sends nothing here.
     */
    @Override
    public final void run() {
        ++activeCount;
        try {
            if (this.pollMode && this.looping) {
                while (!this.stopped) {
                    if (this.needsAuth) {
                        this.doRequest();
                    }
                    // Sleeping one second at a time lets stopped end a wait within about a second.
                    this.elapsed = 0;
                    while (!this.stopped && this.elapsed++ < 30) sleep(1000L);
                }
            } else if (this.looping) {
                while (!this.stopped) {
                    boolean rc = this.doRequest();
                    if (rc) {
                        if (this.interval > 0) {
                            if (this.pendingRetry) {
                                this.pendingRetry = false;
                                continue;
                            }
                            this.elapsed = 0;
                            while (!this.stopped && this.elapsed++ < this.interval) sleep(1000L);
                        } else {
                            // An interval of 0 or less means one successful request and then exit.
                            break;
                        }
                    } else {
                        if (!this.stopped) sleep(2000L);
                    }
                }
            }
        } catch (Exception e) {
            // An interrupted sleep, or an IOException from closing streams, ends the thread.
            e.printStackTrace();
        }
        // Releases the block and lowers activeCount on every exit, including after an exception.
        this.block = null;
        this.url = null;
        --activeCount;
    }
}
