// hairdryer/home.js: bundled Weex page (placeholder bundle shipped with the app)
