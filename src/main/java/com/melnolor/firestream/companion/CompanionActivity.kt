package com.melnolor.firestream.companion

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.alerts.AlertAdapter
import app.drawer.LobbyActivityContext
import app.drawer.toggleItem
import app.stream.StreamConnection
import builders.drawer
import builders.primaryItem
import builders.secondaryItem
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.data.model.helix.Alert
import com.melnolor.firestream.lobby.LobbyActivity
import com.melnolor.firestream.streamcore.StreamCoreUtils
import com.melnolor.firestream.streamcore.StreamService
import com.melnolor.firestream.ui.SpaceItemDecoration
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.model.SwitchDrawerItem
import common.SmartStreamListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import sections.sectionHeader
import switches.switchItem
import viewmodel.CompanionViewModel
import viewmodel.HomeViewModel

/**
 * Companion mode (Twitch): no camera. The stream service keeps the channel's chat, alerts and
 * overlays running while the screen lists the alerts, the viewer count and, in its drawer, which
 * alert types to show and the companion's settings.
 */
class CompanionActivity : LobbyActivityContext(), SmartStreamListener {

    lateinit var binder: StreamConnection
    lateinit var mDrawer: Drawer
    lateinit var companionViewModel: CompanionViewModel
    lateinit var viewersCount: TextView

    /** The session token (pref setok), read once. */
    val token: String = FireStream.prefs.getString("setok").get()

    /** Each alert-type switch's state, keyed by its icon (R.drawable.ic_bits ...); kept in pref compFilters. */
    val toggleStates: MutableMap<Int, Boolean> = mutableMapOf()

    private val alertAdapter = AlertAdapter()
    private var alerts: List<Alert> = emptyList()
    private var replayJob: Job? = null
    private var serviceJobsStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_companion)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        binder = StreamConnection(this)
        companionViewModel = ViewModelProvider(this).get(CompanionViewModel::class.java)
        viewersCount = findViewById(R.id.viewersCount)
        viewersCount.text = if (FireStream.prefs.getBoolean("shwViCnt", false).get()) "0"
            else FireStream.prefs.getInteger("viCnt", 0).get().toString()
        viewersCount.setOnClickListener(BinderResetClick(this)::onClick)

        setupDrawer()
        restoreToggleStates()

        findViewById<RecyclerView>(R.id.alertList).apply {
            adapter = alertAdapter
            addItemDecoration(SpaceItemDecoration(8))
        }
        alertAdapter.onClickListener = { position ->
            val alert = alertAdapter.getItem(position)
            // One replay at a time; the activity's job is its parent.
            replayJob?.cancel()
            replayJob = GlobalScope.launch(mainDispatcher + job) { ReplayAlertCoroutine(this@CompanionActivity, alert).run(this) }
        }
        companionViewModel.channel?.observe(this, Observer { channel ->
            if (channel == null) return@Observer
            ChannelRefreshCoroutine(this, channel).run()
            startServiceJobs()
        })
        companionViewModel.alerts()?.observe(this, Observer {
            alerts = it ?: emptyList()
            showAlerts()
        })
        GlobalScope.launch(mainDispatcher + job) { HomeViewModel.ChannelRepository().refresh() }
    }

    private fun setupDrawer() {
        mDrawer = drawer {
            toolbar = findViewById(R.id.toolbar)
            closeOnClick = false
            displayBelowStatusBar = true
            sliderBackgroundColorRes = R.color.dark_indigo_three
            translucentNavigationBar = false
            translucentStatusBar = false
            headerDivider = false
            headerViewRes = R.layout.nav_header
            headerPadding = false

            sectionHeader(R.string.alert_filters, SectionHeaderConfigurer)
            switchItem(R.string.filter_bits, null, BitsSwitchConfigurer(this@CompanionActivity))
            switchItem(R.string.filter_follower, null, FollowerSwitchConfigurer(this@CompanionActivity))
            switchItem(R.string.filter_host, null, HostSwitchConfigurer(this@CompanionActivity))
            switchItem(R.string.filter_raid, null, RaidSwitchConfigurer(this@CompanionActivity))
            switchItem(R.string.filter_redeem, null, RedeemSwitchConfigurer(this@CompanionActivity))
            switchItem(R.string.filter_sub, null, SubSwitchConfigurer(this@CompanionActivity))
            switchItem(R.string.filter_tip, null, TipSwitchConfigurer(this@CompanionActivity))
            sectionHeader(R.string.settings) { SectionHeaderConfig.configure(this) }
            switchItem(R.string.allow_bg, R.string.allow_bg_desc) { AllowBackgroundSwitchConfig.configure(this) }
            switchItem(R.string.hide_viewer_count, R.string.hide_viewer_count_desc) {
                ViewersCountSwitchConfig(this@CompanionActivity).configure(this)
            }
            toggleItem(R.string.companion, R.string.companion_info, FireToggleConfigurer(this@CompanionActivity))
            primaryItem(R.string.discord) { DiscordItemConfig(this@CompanionActivity).configure(this) }
            primaryItem(R.string.licenses) { LicensesItemConfig(this@CompanionActivity).configure(this) }
            primaryItem(R.string.sign_out, null, PrimaryItemConfigurer(this@CompanionActivity))
            secondaryItem("", null, SecondaryItemConfigurer)
            secondaryItem("App Version : 2.2.9") { SecondaryItemConfig.configure(this) }
            onNavigationClick(DrawerToggleClick(this@CompanionActivity))
            onItemClick(DrawerItemClickListener(this@CompanionActivity))
        }
    }

    /** Reads the stored filter states and sets their switches (they are built checked). */
    private fun restoreToggleStates() {
        val stored = JSONObject(FireStream.prefs.getString("compFilters", "{}").get())
        for (key in stored.keys()) {
            toggleStates[key.toInt()] = stored.getBoolean(key)
        }
        for ((id, checked) in toggleStates) {
            val item = mDrawer.getDrawerItem(id.toLong()) as? SwitchDrawerItem ?: continue
            item.isChecked = checked
            mDrawer.updateItem(item)
        }
    }

    fun saveToggleStates() {
        FireStream.prefs.getString("compFilters").set(JSONObject(toggleStates.mapKeys { it.key.toString() }).toString())
        showAlerts()
    }

    /** Kept before leaving for the home screen: the alert filters. */
    fun saveSettings() = saveToggleStates()

    /** Shows the alerts whose type is switched on (system rows always). */
    private fun showAlerts() {
        alertAdapter.setData(ArrayList(alerts.filter { toggleStates[ALERT_FILTERS[it.eventIcon]] != false }))
    }

    /** Shows the channel in the toolbar and the drawer's header. */
    fun refreshChannel(channel: MeChannel) {
        supportActionBar?.title = channel.displayName ?: channel.username
        findViewById<TextView>(R.id.textTitle)?.text = channel.username ?: "Username"
        findViewById<TextView>(R.id.textEmail)?.text = channel.email ?: "Email"
        findViewById<ImageView>(R.id.platformIcon)?.setImageResource(R.drawable.ic_twitch_icon)
    }

    /** Once the service is bound and the channel loaded: chat and alert sockets, overlays and the stream bar. */
    private fun startServiceJobs() {
        val channel = companionViewModel.channel?.value ?: return
        if (!binder.isBound || serviceJobsStarted) return
        serviceJobsStarted = true
        // The channel may load before onServiceReady has run: the chat clients need the database.
        binder.setDatabase(FireStream.database)
        val streamMode = FireStream.prefs.getInteger("chatPrmId").get()
        binder.setBitrate(streamMode)
        try {
            binder.startStream(streamMode, channel.liveChatId!!, channel.broadcastId!!, channel.streamKey!!, channel.accessToken!!)
        } catch (e: Exception) {
            StreamCoreUtils.logError(e)
            serviceJobsStarted = false
            return
        }
        try {
            SetOverlayCoroutine(this, channel).run()
        } catch (e: Exception) {
        }
        binder.refresh()
    }

    override fun onServiceReady() {
        binder.setDatabase(FireStream.database)
        startServiceJobs()
    }

    override fun onMessage(msg: Message) {
        // Viewer and follower counts; -1 is no new viewer count.
        if (msg.what == 11 && msg.arg1 != -1) {
            viewersCount.text = if (FireStream.prefs.getBoolean("shwViCnt", false).get()) "0" else msg.arg1.toString()
        }
    }

    /** Reset data: the stored data is gone, so back to the lobby to sign in again. */
    fun logout() {
        startActivity(Intent(this, LobbyActivity::class.java))
        finish()
    }

    override fun onResume() {
        super.onResume()
        binder.setActivity(this)
        binder.bind(Intent(this, StreamService::class.java), this)
    }

    override fun onPause() {
        // Without compAllowBg the service drops the overlays and chat when unbound.
        binder.unbind(this)
        binder.detach()
        serviceJobsStarted = false
        super.onPause()
    }

    override fun onBackPressed() {
        if (mDrawer.isDrawerOpen) {
            mDrawer.closeDrawer()
            binder.refresh()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /** The alert-type switch (its icon) that shows each kind of alert (its event icon). */
        private val ALERT_FILTERS = mapOf(
            R.drawable.cheer to R.drawable.ic_bits,
            R.drawable.follower to R.drawable.ic_follower,
            R.drawable.host to R.drawable.ic_host,
            R.drawable.raid to R.drawable.ic_raid,
            R.drawable.redemption to R.drawable.ic_redeem,
            R.drawable.subscriber to R.drawable.ic_sub,
            R.drawable.tip to R.drawable.ic_tip,
            R.drawable.superchat to R.drawable.ic_tip
        )
    }
}
