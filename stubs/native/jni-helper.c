/*
 * Stand-in for libjni-helper, the trojan core behind JNIHelper.java (not served). Plain: it
 * moves no traffic. trojan(path) starts it with the client config file at path. status() then
 * reads that file: 0 (started) when it parses as a JSON object with a string "remote_addr",
 * -3 (no purchase) when its "token" is empty, -1 when the file is missing or does not parse;
 * 1 (not started) before trojan() and after stop(). update(token) records the new token.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char config_path[4096];
static char current_token[1024];
static int started;

/* A small JSON reader: checks syntax and notes two top-level string members. */
struct reader { const char *p; int depth; int has_remote; int empty_token; };

static void skip_ws(struct reader *r) { while (*r->p == ' ' || *r->p == '\t' || *r->p == '\n' || *r->p == '\r') r->p++; }

/* Parses a string; stores its raw length (escapes counted as written) in *len. */
static int read_string(struct reader *r, const char **start, size_t *len) {
    if (*r->p != '"') return 0;
    *start = ++r->p;
    while (*r->p != '"') {
        if ((unsigned char) *r->p < 0x20) return 0;
        if (*r->p == '\\') {
            r->p++;
            if (*r->p == 'u') {
                for (int i = 1; i <= 4; i++) if (!strchr("0123456789abcdefABCDEF", r->p[i]) || !r->p[i]) return 0;
                r->p += 4;
            } else if (!*r->p || !strchr("\"\\/bfnrt", *r->p)) return 0;
        }
        r->p++;
    }
    *len = (size_t) (r->p - *start);
    r->p++;
    return 1;
}

static int read_digits(struct reader *r) {
    const char *from = r->p;
    while (*r->p >= '0' && *r->p <= '9') r->p++;
    return r->p > from;
}

static int read_value(struct reader *r);

static int read_members(struct reader *r, int top) {
    r->p++;
    skip_ws(r);
    if (*r->p == '}') { r->p++; return 1; }
    for (;;) {
        const char *key, *value;
        size_t key_len, value_len;
        skip_ws(r);
        if (!read_string(r, &key, &key_len)) return 0;
        skip_ws(r);
        if (*r->p++ != ':') return 0;
        skip_ws(r);
        if (top && *r->p == '"') {
            if (!read_string(r, &value, &value_len)) return 0;
            if (key_len == 11 && !strncmp(key, "remote_addr", 11)) r->has_remote = 1;
            if (key_len == 5 && !strncmp(key, "token", 5)) r->empty_token = value_len == 0;
        } else if (!read_value(r)) return 0;
        skip_ws(r);
        if (*r->p == '}') { r->p++; return 1; }
        if (*r->p++ != ',') return 0;
    }
}

static int read_value(struct reader *r) {
    const char *s;
    size_t n;
    int ok;
    skip_ws(r);
    switch (*r->p) {
    case '{':
        if (++r->depth > 64) return 0;
        ok = read_members(r, 0);
        r->depth--;
        return ok;
    case '[':
        if (++r->depth > 64) return 0;
        r->p++;
        skip_ws(r);
        if (*r->p == ']') { r->p++; r->depth--; return 1; }
        for (;;) {
            if (!read_value(r)) return 0;
            skip_ws(r);
            if (*r->p == ']') { r->p++; r->depth--; return 1; }
            if (*r->p++ != ',') return 0;
        }
    case '"':
        return read_string(r, &s, &n);
    case 't': if (strncmp(r->p, "true", 4)) return 0; r->p += 4; return 1;
    case 'f': if (strncmp(r->p, "false", 5)) return 0; r->p += 5; return 1;
    case 'n': if (strncmp(r->p, "null", 4)) return 0; r->p += 4; return 1;
    default:
        if (*r->p == '-') r->p++;
        if (!read_digits(r)) return 0;
        if (*r->p == '.') { r->p++; if (!read_digits(r)) return 0; }
        if (*r->p == 'e' || *r->p == 'E') {
            r->p++;
            if (*r->p == '+' || *r->p == '-') r->p++;
            if (!read_digits(r)) return 0;
        }
        return 1;
    }
}

/* The core's status for the config file at path. */
static int check_config(const char *path) {
    FILE *file = fopen(path, "rb");
    if (!file) return -1;
    fseek(file, 0, SEEK_END);
    long size = ftell(file);
    fseek(file, 0, SEEK_SET);
    char *text = size >= 0 ? malloc((size_t) size + 1) : NULL;
    if (!text || fread(text, 1, (size_t) size, file) != (size_t) size) { fclose(file); free(text); return -1; }
    fclose(file);
    text[size] = 0;
    struct reader r = { text, 0, 0, 0 };
    skip_ws(&r);
    int ok = *r.p == '{' && read_members(&r, 1);
    if (ok) { skip_ws(&r); ok = *r.p == 0; }
    int status = !ok || !r.has_remote ? -1 : r.empty_token ? -3 : 0;
    free(text);
    return status;
}

static void copy_jstring(JNIEnv *env, jstring from, char *to, size_t size) {
    const char *chars = from ? (*env)->GetStringUTFChars(env, from, NULL) : NULL;
    snprintf(to, size, "%s", chars ? chars : "");
    if (chars) (*env)->ReleaseStringUTFChars(env, from, chars);
}

#define JNI(name) Java_vpn_free_best_bypass_restrictions_app_service_vpn_protocols_trojan_JNIHelper_##name

JNIEXPORT jint JNICALL JNI(status)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    int status = started ? check_config(config_path) : 1;
    pthread_mutex_unlock(&lock);
    return status;
}

JNIEXPORT void JNICALL JNI(stop)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    started = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JNI(trojan)(JNIEnv *env, jobject self, jstring path) {
    pthread_mutex_lock(&lock);
    copy_jstring(env, path, config_path, sizeof config_path);
    started = 1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JNI(update)(JNIEnv *env, jobject self, jstring token) {
    pthread_mutex_lock(&lock);
    copy_jstring(env, token, current_token, sizeof current_token);
    pthread_mutex_unlock(&lock);
}
