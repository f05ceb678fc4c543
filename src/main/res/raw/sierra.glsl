precision mediump float;
varying mediump vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2; // sierra_vignette
uniform sampler2D inputImageTexture3; // overlay_map
uniform sampler2D inputImageTexture4; // sierra_map
uniform float strength;
void main()
{
    vec4 original = texture2D(inputImageTexture, textureCoordinate);
    vec3 texel = original.rgb;
    vec2 tc = (2.0 * textureCoordinate) - 1.0;
    float d = dot(tc, tc);
    vec2 lookup = vec2(d, texel.r);
    texel.r = texture2D(inputImageTexture2, lookup).r;
    lookup.y = texel.g;
    texel.g = texture2D(inputImageTexture2, lookup).g;
    lookup.y = texel.b;
    texel.b = texture2D(inputImageTexture2, lookup).b;
    vec2 lookup2 = vec2(texel.r, 0.5);
    texel.r = texture2D(inputImageTexture3, lookup2).r;
    lookup2.x = texel.g;
    texel.g = texture2D(inputImageTexture3, lookup2).g;
    lookup2.x = texel.b;
    texel.b = texture2D(inputImageTexture3, lookup2).b;
    texel = vec3(texture2D(inputImageTexture4, vec2(texel.r, 0.5)).r,
                 texture2D(inputImageTexture4, vec2(texel.g, 0.5)).g,
                 texture2D(inputImageTexture4, vec2(texel.b, 0.5)).b);
    gl_FragColor = vec4(mix(original.rgb, texel, strength), original.a);
}
