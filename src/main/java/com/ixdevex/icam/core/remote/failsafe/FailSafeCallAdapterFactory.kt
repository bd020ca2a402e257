/*
 * Chooses a failsafe policy for each service method from the raw type of its response. get always
 * obtains the next adapter in Retrofit's chain first. It wraps that adapter in a
 * FailSafeCallAdapter only when a policy is registered for the raw type, and otherwise returns it
 * unchanged. Policies are collected through Builder, which allows one policy per raw type.
 */
package com.ixdevex.icam.core.remote.failsafe

import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

class FailSafeCallAdapterFactory(builder: FailSafeCallAdapterFactory.Builder) : CallAdapter.Factory() {
    private val policys = LinkedHashMap<Type, FailsafePolicy<*>>()

    init {
        // The builder's map is copied, so policies added to the builder after build do not reach
        // this factory.
        this.policys.putAll(builder.failSafePolicys)
    }

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *> {
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations)
        val responseType = delegate.responseType()
        val policy = findPolicy(responseType)

        if (policy == null) {
            return delegate
        }

        return FailSafeCallAdapter(delegate, policy)
    }

    private fun findPolicy(type: Type): FailsafePolicy<*>? {
        // Keys were stored under each policy's responseRawType, so the lookup must also use the
        // raw type of the method's response type.
        val rawType = Utils.getRawType(type)
        return policys[rawType]
    }

    class Builder {
        private val policies = LinkedHashMap<Type, FailsafePolicy<*>>()

        internal val failSafePolicys: Map<Type, FailsafePolicy<*>>
            get() = policies


        fun addPolicy(policy: FailsafePolicy<*>): Builder = apply {
            ensureNotRegistered(policy)
            policies[policy.responseRawType] = policy
        }

        private fun ensureNotRegistered(policy: FailsafePolicy<*>) {
            // Example: adding two policies whose responseRawType is the same class throws on the
            // second add.
            if (policies.containsKey(policy.responseRawType)) {
                throw IllegalStateException("This type of failure policy already exists")
            }
        }

        fun build() = FailSafeCallAdapterFactory(this)
    }

}
