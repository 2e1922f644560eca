package vng.com.sdk.internal

import com.google.android.gms.tasks.Task

/**
 * A group of up to [count] tasks whose results are reported one by one. A listener added later
 * still hears the tasks that already completed, as Task listeners do.
 */
class TaskGroup(count: Int) {
    private val tasks = ArrayList<Task<*>>(count)

    fun addTask(task: Task<*>): TaskGroup {
        tasks.add(task)
        return this
    }

    /** Called with the result of each task that succeeds. */
    fun addSuccessListener(listener: (Any?) -> Unit): TaskGroup {
        tasks.forEach { task -> task.addOnSuccessListener { listener(it) } }
        return this
    }

    /** Called with each task that fails and its exception. */
    fun addFailureListener(listener: (Task<*>, Exception) -> Unit): TaskGroup {
        tasks.forEach { task -> task.addOnFailureListener { listener(task, it) } }
        return this
    }
}
