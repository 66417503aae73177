package com.lannera.firebase.ad

import android.app.Application

/** Keeps the application for the app-open ad; the ads SDK here serves none. */
class AppOpenManager(private val application: Application)
