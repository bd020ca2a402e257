/*
 * Answers Hilt's component calls with java.lang.reflect.Proxy objects, dispatched by method name.
 * FeatureTestApp hands Hilt a root proxy, and each builder call returns a deeper proxy that
 * implements the entry points Hilt casts to, so the chain runs retained component, activity
 * component, fragment component, view-model component. A view-model builder keeps the
 * SavedStateHandle it is given, and build files it under the built component in viewModelHandles.
 * That component's view-model map calls the FeatureTestApp.viewModels factories with the filed
 * handle.
 */
package com.ixdevex.icam.feat

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import javax.inject.Provider

/**
 * The Hilt graph of the feature screens for tests, until the application's generated component is
 * in the build: each component is a proxy of the entry points Hilt asks it for; injectors inject
 * nothing (no screen of the part has injected fields) and view models come from [viewModels],
 * built from the screen's saved state the way the generated component builds them.
 */
class FeatureTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * The root exposes only the retained-component builder entry point. Every other component is
     * reached from there. The names use $ because Class.forName takes binary names of nested
     * types.
     */
    override fun generatedComponent(): Any = component("dagger.hilt.android.internal.managers.ActivityRetainedComponentManager\$ActivityRetainedComponentBuilderEntryPoint")

    companion object {
        // Keyed by view-model class. Hilt's factory gets only the key names, read at the moment it
        // asks for its factory factory, so factories must be added before a screen builds its view
        // model.
        val viewModels = mutableMapOf<Class<out ViewModel>, (SavedStateHandle) -> ViewModel>()
    }
}

private fun component(vararg interfaces: String, extra: List<Class<*>> = emptyList()): Any {
    // Every proxy also implements GeneratedComponent, alongside the named interfaces and any extra
    // classes passed in.
    val types = interfaces.map { Class.forName(it) } + extra + dagger.hilt.internal.GeneratedComponent::class.java
    // Starts empty and is replaced by each savedStateHandle call on this proxy. savedStateHandle
    // returns self, so the builder chain continues.
    var handle = SavedStateHandle()
    // "activity" or "fragment" passes the screen instance. The reply is a new builder with that
    // screen's _GeneratedInjector interface added, and build carries it into the component so
    // Hilt's cast to the injector succeeds. build picks the component from the builder's short
    // interface name, and any builder without its own case builds a view-model component.
    // hashCode, equals and toString go by identity, which the weak map lookups need. Every other
    // method returns null.
    return Proxy.newProxyInstance(FeatureTestApp::class.java.classLoader, types.toTypedArray()) { self, method, args ->
        when (method.name) {
            "retainedComponentBuilder" -> component("dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder")
            "activityComponentBuilder" -> component("dagger.hilt.android.internal.builders.ActivityComponentBuilder")
            "fragmentComponentBuilder" -> component("dagger.hilt.android.internal.builders.FragmentComponentBuilder")
            "activity", "fragment" -> component(
                *interfaces,
                extra = listOf(Class.forName(args[0].javaClass.name + "_GeneratedInjector")),
            )
            "build" -> when (interfaces[0].substringAfterLast('.')) {
                "ActivityRetainedComponentBuilder" -> component(
                    "dagger.hilt.android.components.ActivityRetainedComponent",
                    "dagger.hilt.android.internal.managers.ActivityComponentManager\$ActivityComponentBuilderEntryPoint",
                    "dagger.hilt.android.internal.managers.ActivityRetainedComponentManager\$ActivityRetainedLifecycleEntryPoint",
                )
                "ActivityComponentBuilder" -> component(
                    "dagger.hilt.android.components.ActivityComponent",
                    "dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories\$ActivityEntryPoint",
                    "dagger.hilt.android.internal.managers.FragmentComponentManager\$FragmentComponentBuilderEntryPoint",
                    extra = extra,
                )
                "FragmentComponentBuilder" -> component(
                    "dagger.hilt.android.components.FragmentComponent",
                    "dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories\$FragmentEntryPoint",
                    extra = extra,
                )
                else -> component(
                    "dagger.hilt.android.components.ViewModelComponent",
                    "dagger.hilt.android.internal.lifecycle.HiltViewModelFactory\$ViewModelFactoriesEntryPoint",
                ).also { built ->
                    viewModelHandles[built] = handle
                }
            }
            "getActivityRetainedLifecycle" -> RetainedLifecycleImpl()
            "getHiltInternalFactoryFactory" -> DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                FeatureTestApp.viewModels.keys.map { it.name }.toSet(),
                component("dagger.hilt.android.internal.builders.ViewModelComponentBuilder") as dagger.hilt.android.internal.builders.ViewModelComponentBuilder,
            )
            "savedStateHandle" -> self.also { handle = args[0] as SavedStateHandle }
            "viewModelLifecycle" -> self
            "getHiltViewModelMap" -> FeatureTestApp.viewModels.entries.associate { (type, make) ->
                type.name to Provider { make(viewModelHandles.getValue(self)) }
            }
            "hashCode" -> System.identityHashCode(self)
            "equals" -> self === args[0]
            "toString" -> "component of " + interfaces.joinToString()
            else -> null // the injectors: no injected fields
        }
    }
}

/**
 * Maps each built view-model component to the handle its builder held. Lookups match the same
 * proxy through the identity hashCode and equals above, and an entry goes once its component is
 * unreachable.
 */
private val viewModelHandles = java.util.WeakHashMap<Any, SavedStateHandle>()
